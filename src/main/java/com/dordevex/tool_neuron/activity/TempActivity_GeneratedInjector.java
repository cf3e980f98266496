/*
 * Declares the hook through which TempActivity receives its injected dependencies.
 */
package com.dordevex.tool_neuron.activity;

public interface TempActivity_GeneratedInjector {
  void injectTempActivity(TempActivity tempActivity);
}
