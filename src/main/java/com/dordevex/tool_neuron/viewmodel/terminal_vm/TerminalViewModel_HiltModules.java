/*
 * Groups two Dagger modules keyed by TerminalViewModel's class: BindsModule adds the view model to
 * a ViewModel map, and KeyModule adds a true flag under the same key.
 */
package com.dordevex.tool_neuron.viewmodel.terminal_vm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TerminalViewModel_HiltModules {
  private TerminalViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TerminalViewModel.class)
    public abstract ViewModel binds(TerminalViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TerminalViewModel.class)
    public static boolean provide() {
      // Always true; the entry's presence under the key is what this adds.
      return true;
    }
  }
}
