/*
 * Supplies PluginHubViewModel objects to Dagger by resolving a PluginRegistry and a
 * PluginPrefsRepository from stored providers. create() only keeps the providers, and nothing is
 * resolved until get() hands both values to newInstance().
 */
package com.dordevex.tool_neuron.viewmodel;

import com.dordevex.tool_neuron.plugin.PluginRegistry;
import com.dordevex.tool_neuron.repo.PluginPrefsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PluginHubViewModel_Factory implements Factory<PluginHubViewModel> {
  private final Provider<PluginRegistry> registryProvider;

  private final Provider<PluginPrefsRepository> prefsProvider;

  private PluginHubViewModel_Factory(Provider<PluginRegistry> registryProvider,
      Provider<PluginPrefsRepository> prefsProvider) {
    this.registryProvider = registryProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public PluginHubViewModel get() {
    // Each call queries both providers again and builds a new view model, so two get() calls give
    // two distinct objects.
    return newInstance(registryProvider.get(), prefsProvider.get());
  }

  public static PluginHubViewModel_Factory create(Provider<PluginRegistry> registryProvider,
      Provider<PluginPrefsRepository> prefsProvider) {
    return new PluginHubViewModel_Factory(registryProvider, prefsProvider);
  }

  public static PluginHubViewModel newInstance(PluginRegistry registry,
      PluginPrefsRepository prefs) {
    return new PluginHubViewModel(registry, prefs);
  }
}
