/*
 * Registers PasswordViewModel with Hilt through two modules keyed by its class.
 */
package com.dordevex.tool_neuron.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PasswordViewModel_HiltModules {
  private PasswordViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected PasswordViewModel into the ViewModel map; LazyClassKey keys it by class
     * name so the class loads only on lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PasswordViewModel.class)
    public abstract ViewModel binds(PasswordViewModel vm);
  }

  @Module
  public final static class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same key in a separate boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PasswordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
