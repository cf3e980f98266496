/*
 * Produces a PluginPrefsRepository on each get call by passing the Context from its provider to
 * the constructor through newInstance.
 */
package com.dordevex.tool_neuron.repo;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PluginPrefsRepository_Factory implements Factory<PluginPrefsRepository> {
  private final Provider<Context> contextProvider;

  private PluginPrefsRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PluginPrefsRepository get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Only the provider is stored here; no Context is read until get runs.
   */
  public static PluginPrefsRepository_Factory create(Provider<Context> contextProvider) {
    return new PluginPrefsRepository_Factory(contextProvider);
  }

  /**
   * Direct construction path for callers that already hold a Context.
   */
  public static PluginPrefsRepository newInstance(Context context) {
    return new PluginPrefsRepository(context);
  }
}
