/*
 * Supplies SetupViewModel objects to Dagger from an AppPreferences and a SecurityManager, the same
 * inputs the scaffold view model takes. create() stores the two providers, and get() resolves them
 * in that order on each call before calling newInstance().
 */
package com.dordevex.tool_neuron.viewmodel;

import com.dordevex.tool_neuron.data.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetupViewModel_Factory implements Factory<SetupViewModel> {
  private final Provider<AppPreferences> prefsProvider;

  private final Provider<com.dordevex.tool_neuron.data.SecurityManager> securityProvider;

  private SetupViewModel_Factory(Provider<AppPreferences> prefsProvider,
      Provider<com.dordevex.tool_neuron.data.SecurityManager> securityProvider) {
    this.prefsProvider = prefsProvider;
    this.securityProvider = securityProvider;
  }

  @Override
  public SetupViewModel get() {
    return newInstance(prefsProvider.get(), securityProvider.get());
  }

  public static SetupViewModel_Factory create(Provider<AppPreferences> prefsProvider,
      Provider<com.dordevex.tool_neuron.data.SecurityManager> securityProvider) {
    return new SetupViewModel_Factory(prefsProvider, securityProvider);
  }

  public static SetupViewModel newInstance(AppPreferences prefs,
      com.dordevex.tool_neuron.data.SecurityManager security) {
    // Direct constructor call, usable without providers when both dependencies are already in
    // hand.
    return new SetupViewModel(prefs, security);
  }
}
