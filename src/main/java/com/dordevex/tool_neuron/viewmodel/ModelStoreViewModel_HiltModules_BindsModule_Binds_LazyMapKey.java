/*
 * Records ModelStoreViewModel's fully qualified name as its lazy map key; keepFieldType keeps the
 * type referenced.
 */
package com.dordevex.tool_neuron.viewmodel;

public final class ModelStoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dordevex.tool_neuron.viewmodel.ModelStoreViewModel";

  static ModelStoreViewModel keepFieldType;
}
