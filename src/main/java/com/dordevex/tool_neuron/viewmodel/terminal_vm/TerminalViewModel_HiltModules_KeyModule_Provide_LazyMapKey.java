/*
 * Gives the KeyModule map entry's lazy key as the same class-name string the BindsModule key uses.
 */
package com.dordevex.tool_neuron.viewmodel.terminal_vm;

public final class TerminalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dordevex.tool_neuron.viewmodel.terminal_vm.TerminalViewModel";

  static TerminalViewModel keepFieldType;
}
