/*
 * Builds SecurityManager objects for Dagger: get pulls an AppPreferences from the stored provider
 * and passes it to newInstance, so each call constructs a fresh SecurityManager.
 */
package com.dordevex.tool_neuron.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SecurityManager_Factory implements Factory<SecurityManager> {
  private final Provider<AppPreferences> prefsProvider;

  private SecurityManager_Factory(Provider<AppPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SecurityManager get() {
    return newInstance(prefsProvider.get());
  }

  public static SecurityManager_Factory create(Provider<AppPreferences> prefsProvider) {
    return new SecurityManager_Factory(prefsProvider);
  }

  /**
   * Usable on its own when an AppPreferences is already at hand, without going through the
   * provider.
   */
  public static SecurityManager newInstance(AppPreferences prefs) {
    return new SecurityManager(prefs);
  }
}
