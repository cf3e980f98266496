/*
 * Records PasswordViewModel's fully qualified name as the KeyModule entry's lazy key;
 * keepFieldType keeps the type referenced.
 */
package com.dordevex.tool_neuron.viewmodel;

public final class PasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dordevex.tool_neuron.viewmodel.PasswordViewModel";

  static PasswordViewModel keepFieldType;
}
