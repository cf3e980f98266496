/*
 * Exposes KeyModule's constant true entry for PluginHubViewModel as a Factory, backed by one
 * shared stateless instance.
 */
package com.dordevex.tool_neuron.viewmodel;

import dagger.internal.Factory;

public final class PluginHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PluginHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialised on first access, so the single instance is created lazily
    // and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PluginHubViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PluginHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PluginHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
