/*
 * Produces a ModelCatalog on each get call by passing the Context from its provider to the
 * constructor through newInstance.
 */
package com.dordevex.tool_neuron.repo;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ModelCatalog_Factory implements Factory<ModelCatalog> {
  private final Provider<Context> contextProvider;

  private ModelCatalog_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ModelCatalog get() {
    return newInstance(contextProvider.get());
  }

  public static ModelCatalog_Factory create(Provider<Context> contextProvider) {
    return new ModelCatalog_Factory(contextProvider);
  }

  /**
   * Direct construction path for callers that already hold a Context.
   */
  public static ModelCatalog newInstance(Context context) {
    return new ModelCatalog(context);
  }
}
