package com.dordevex.tool_neuron.viewmodel;

/**
 * A class to provide type-safe key to hold.
 */
public final class SetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * A static variable that contains the fully qualified class name as string.
   */
  public static String lazyClassKeyName = "com.dordevex.tool_neuron.viewmodel.SetupViewModel";

  /**
   * An unused variable that keeps the original class type for future reference.
   */
  static SetupViewModel keepFieldType;
}
