/*
 * Supplies ScaffoldViewModel objects to Dagger from an AppPreferences provider and a
 * SecurityManager provider. create() only stores the providers, and get() resolves both on every
 * call before passing them to newInstance().
 */
package com.dordevex.tool_neuron.viewmodel;

import com.dordevex.tool_neuron.data.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScaffoldViewModel_Factory implements Factory<ScaffoldViewModel> {
  private final Provider<AppPreferences> prefsProvider;

  /**
   * Written with its full package because the simple name SecurityManager would otherwise resolve
   * to java.lang.SecurityManager.
   */
  private final Provider<com.dordevex.tool_neuron.data.SecurityManager> securityProvider;

  private ScaffoldViewModel_Factory(Provider<AppPreferences> prefsProvider,
      Provider<com.dordevex.tool_neuron.data.SecurityManager> securityProvider) {
    this.prefsProvider = prefsProvider;
    this.securityProvider = securityProvider;
  }

  @Override
  public ScaffoldViewModel get() {
    // Prefs are fetched before security, and a new view model is built on every call.
    return newInstance(prefsProvider.get(), securityProvider.get());
  }

  public static ScaffoldViewModel_Factory create(Provider<AppPreferences> prefsProvider,
      Provider<com.dordevex.tool_neuron.data.SecurityManager> securityProvider) {
    return new ScaffoldViewModel_Factory(prefsProvider, securityProvider);
  }

  public static ScaffoldViewModel newInstance(AppPreferences prefs,
      com.dordevex.tool_neuron.data.SecurityManager security) {
    return new ScaffoldViewModel(prefs, security);
  }
}
