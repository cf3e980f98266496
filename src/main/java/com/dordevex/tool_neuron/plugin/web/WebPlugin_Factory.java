/*
 * Creates WebPlugin objects for Dagger: get reads a Context and a PluginPrefsRepository from the
 * two stored providers and passes them, in that order, to the WebPlugin constructor.
 */
package com.dordevex.tool_neuron.plugin.web;

import android.content.Context;

import com.dordevex.tool_neuron.repo.PluginPrefsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WebPlugin_Factory implements Factory<WebPlugin> {
  private final Provider<Context> contextProvider;

  private final Provider<PluginPrefsRepository> prefsProvider;

  private WebPlugin_Factory(Provider<Context> contextProvider,
      Provider<PluginPrefsRepository> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public WebPlugin get() {
    // Both providers are read on every call, so whether WebPlugin instances share a Context or
    // preferences object depends on how those providers are scoped.
    return newInstance(contextProvider.get(), prefsProvider.get());
  }

  public static WebPlugin_Factory create(Provider<Context> contextProvider,
      Provider<PluginPrefsRepository> prefsProvider) {
    return new WebPlugin_Factory(contextProvider, prefsProvider);
  }

  public static WebPlugin newInstance(Context context, PluginPrefsRepository prefs) {
    return new WebPlugin(context, prefs);
  }
}
