/*
 * Supplies the Boolean marker from ModelStoreViewModel_HiltModules.KeyModule, which is always
 * true; with no inputs, create returns one shared factory instance.
 */
package com.dordevex.tool_neuron.viewmodel;

import dagger.internal.Factory;

public final class ModelStoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is autoboxed to satisfy Factory<Boolean>.
    return provide();
  }

  public static ModelStoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ModelStoreViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ModelStoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModelStoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
