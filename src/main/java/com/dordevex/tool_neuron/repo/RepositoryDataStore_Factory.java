/*
 * Produces a RepositoryDataStore on each get call by passing the Context from its provider to the
 * constructor through newInstance.
 */
package com.dordevex.tool_neuron.repo;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryDataStore_Factory implements Factory<RepositoryDataStore> {
  private final Provider<Context> contextProvider;

  private RepositoryDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RepositoryDataStore get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Stores the provider only; the Context is first read when get is called.
   */
  public static RepositoryDataStore_Factory create(Provider<Context> contextProvider) {
    return new RepositoryDataStore_Factory(contextProvider);
  }

  /**
   * Direct construction path for callers that already hold a Context.
   */
  public static RepositoryDataStore newInstance(Context context) {
    return new RepositoryDataStore(context);
  }
}
