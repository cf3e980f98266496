/*
 * Declares two Dagger modules that register PluginHubViewModel under the same lazy class key.
 * BindsModule adds the view model itself to a map of ViewModel bindings, and KeyModule adds a true
 * entry to a Boolean map, so the two maps share that key.
 */
package com.dordevex.tool_neuron.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PluginHubViewModel_HiltModules {
  private PluginHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        com.dordevex.tool_neuron.viewmodel.PluginHubViewModel.class
    )
    @SuppressWarnings("unused")
    public abstract ViewModel binds(PluginHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @SuppressWarnings("unused")
    @Provides
    @IntoMap
    @LazyClassKey(
        com.dordevex.tool_neuron.viewmodel.PluginHubViewModel.class
    )
    public static boolean provide() {
      // The value carries no data; only the presence of the key in the map matters.
      return true;
    }
  }
}
