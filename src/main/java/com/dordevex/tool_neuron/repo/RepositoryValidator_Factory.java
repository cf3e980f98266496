/*
 * Creates RepositoryValidator objects; needing no inputs, the factory is stateless and create
 * returns one shared instance.
 */
package com.dordevex.tool_neuron.repo;

import dagger.internal.Factory;

public final class RepositoryValidator_Factory implements Factory<RepositoryValidator> {
  @Override
  public RepositoryValidator get() {
    return newInstance();
  }

  public static RepositoryValidator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RepositoryValidator newInstance() {
    return new RepositoryValidator();
  }

  /**
   * JVM class initialization builds that shared factory once, on first access from create.
   */
  private static final class InstanceHolder {
    static final RepositoryValidator_Factory INSTANCE = new RepositoryValidator_Factory();
  }
}
