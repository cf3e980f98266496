/*
 * Dagger factory for KeyModule's flag: get and the static provide both return the value from
 * KeyModule.provide.
 */
package com.dordevex.tool_neuron.viewmodel.terminal_vm;

import dagger.internal.Factory;

public final class TerminalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TerminalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TerminalViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays creating the single shared instance until create first loads this class.
   */
  private static final class InstanceHolder {
    static final TerminalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TerminalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
