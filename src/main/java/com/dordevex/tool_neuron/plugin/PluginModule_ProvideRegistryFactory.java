/*
 * Supplies the PluginRegistry binding: get takes a WebPlugin from its provider and hands it to
 * provideRegistry, which delegates to the PluginModule object.
 */
package com.dordevex.tool_neuron.plugin;

import com.dordevex.tool_neuron.plugin.web.WebPlugin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PluginModule_ProvideRegistryFactory implements Factory<PluginRegistry> {
  private final Provider<WebPlugin> webProvider;

  private PluginModule_ProvideRegistryFactory(Provider<WebPlugin> webProvider) {
    this.webProvider = webProvider;
  }

  @Override
  public PluginRegistry get() {
    return provideRegistry(webProvider.get());
  }

  public static PluginModule_ProvideRegistryFactory create(Provider<WebPlugin> webProvider) {
    return new PluginModule_ProvideRegistryFactory(webProvider);
  }

  /**
   * Calls through PluginModule.INSTANCE; checkNotNullFromProvides throws if that method returns
   * null, so a null registry never reaches consumers.
   */
  public static PluginRegistry provideRegistry(WebPlugin web) {
    return Preconditions.checkNotNullFromProvides(PluginModule.INSTANCE.provideRegistry(web));
  }
}
