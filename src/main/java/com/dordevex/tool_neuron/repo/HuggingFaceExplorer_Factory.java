/*
 * Creates HuggingFaceExplorer objects; with no dependencies the factory holds no state, so create
 * hands out one shared instance.
 */
package com.dordevex.tool_neuron.repo;

import dagger.internal.Factory;

public final class HuggingFaceExplorer_Factory implements Factory<HuggingFaceExplorer> {
  @Override
  public HuggingFaceExplorer get() {
    return newInstance();
  }

  public static HuggingFaceExplorer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HuggingFaceExplorer newInstance() {
    return new HuggingFaceExplorer();
  }

  /**
   * JVM class initialization creates the shared factory once, when create first reads it.
   */
  private static final class InstanceHolder {
    static final HuggingFaceExplorer_Factory INSTANCE = new HuggingFaceExplorer_Factory();
  }
}
