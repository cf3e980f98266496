/*
 * Builds ToolCallCoordinator objects for Dagger from a PluginRegistry and a PluginPrefsRepository,
 * the same pair PluginHubViewModel_Factory feeds to its view model. create() only records the
 * providers, and get() resolves both on each call before passing them to newInstance().
 */
package com.dordevex.tool_neuron.viewmodel.home_vm;

import com.dordevex.tool_neuron.plugin.PluginRegistry;
import com.dordevex.tool_neuron.repo.PluginPrefsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ToolCallCoordinator_Factory implements Factory<ToolCallCoordinator> {
  private final Provider<PluginRegistry> pluginRegistryProvider;

  private final Provider<PluginPrefsRepository> pluginPrefsProvider;

  private ToolCallCoordinator_Factory(Provider<PluginRegistry> pluginRegistryProvider,
      Provider<PluginPrefsRepository> pluginPrefsProvider) {
    this.pluginRegistryProvider = pluginRegistryProvider;
    this.pluginPrefsProvider = pluginPrefsProvider;
  }

  @Override
  public ToolCallCoordinator get() {
    // The registry is fetched first and the prefs second, matching the constructor's parameter
    // order, and every call yields a new coordinator.
    return newInstance(pluginRegistryProvider.get(), pluginPrefsProvider.get());
  }

  public static ToolCallCoordinator_Factory create(
      Provider<PluginRegistry> pluginRegistryProvider,
      Provider<PluginPrefsRepository> pluginPrefsProvider) {
    return new ToolCallCoordinator_Factory(pluginRegistryProvider, pluginPrefsProvider);
  }

  public static ToolCallCoordinator newInstance(PluginRegistry pluginRegistry,
      PluginPrefsRepository pluginPrefs) {
    // Lets callers that already hold both dependencies skip the providers.
    return new ToolCallCoordinator(pluginRegistry, pluginPrefs);
  }
}
