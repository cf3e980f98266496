/*
 * Wraps KeyModule's constant true entry for ScaffoldViewModel in a Factory whose single instance
 * is returned by every create() call.
 */
package com.dordevex.tool_neuron.viewmodel;

import dagger.internal.Factory;

public final class ScaffoldViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result, since this Factory is typed on Boolean.
    return provide();
  }

  public static ScaffoldViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScaffoldViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ScaffoldViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScaffoldViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
