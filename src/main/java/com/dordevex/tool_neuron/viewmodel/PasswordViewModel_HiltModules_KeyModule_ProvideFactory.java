/*
 * Supplies the Boolean marker from PasswordViewModel_HiltModules.KeyModule, which is always true;
 * needing no inputs, create returns one shared factory.
 */
package com.dordevex.tool_neuron.viewmodel;

import dagger.internal.Factory;

public final class PasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PasswordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization builds the shared factory once, on first access.
   */
  private static final class InstanceHolder {
    static final PasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
