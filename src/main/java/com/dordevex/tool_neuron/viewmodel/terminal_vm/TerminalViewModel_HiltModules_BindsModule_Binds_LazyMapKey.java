/*
 * Gives the BindsModule map entry's lazy key as a class-name string; keepFieldType refers to the
 * type itself.
 */
package com.dordevex.tool_neuron.viewmodel.terminal_vm;

public final class TerminalViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dordevex.tool_neuron.viewmodel.terminal_vm.TerminalViewModel";

  static TerminalViewModel keepFieldType;
}
