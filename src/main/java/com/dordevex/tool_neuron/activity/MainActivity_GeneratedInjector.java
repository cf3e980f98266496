/*
 * Declares the hook through which MainActivity receives its injected dependencies.
 */
package com.dordevex.tool_neuron.activity;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
