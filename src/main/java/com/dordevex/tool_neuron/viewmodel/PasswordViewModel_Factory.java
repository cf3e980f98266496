/*
 * Builds PasswordViewModel for Dagger by taking a SecurityManager from its provider on each get
 * call and passing it to the constructor through newInstance.
 */
package com.dordevex.tool_neuron.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PasswordViewModel_Factory implements Factory<PasswordViewModel> {
  /**
   * Fully qualified because the simple name SecurityManager, without an import, would resolve to
   * java.lang.SecurityManager.
   */
  private final Provider<com.dordevex.tool_neuron.data.SecurityManager> securityManagerProvider;

  private PasswordViewModel_Factory(
      Provider<com.dordevex.tool_neuron.data.SecurityManager> securityManagerProvider) {
    this.securityManagerProvider = securityManagerProvider;
  }

  @Override
  public PasswordViewModel get() {
    return newInstance(securityManagerProvider.get());
  }

  public static PasswordViewModel_Factory create(
      Provider<com.dordevex.tool_neuron.data.SecurityManager> securityManagerProvider) {
    return new PasswordViewModel_Factory(securityManagerProvider);
  }

  /**
   * Direct path for callers already holding a SecurityManager.
   */
  public static PasswordViewModel newInstance(
      com.dordevex.tool_neuron.data.SecurityManager securityManager) {
    return new PasswordViewModel(securityManager);
  }
}
