/*
 * Builds TerminalViewModel instances for Dagger: each get call pulls a Context from the stored
 * provider and passes it to newInstance, so every call yields a new view model.
 */
package com.dordevex.tool_neuron.viewmodel.terminal_vm;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TerminalViewModel_Factory implements Factory<TerminalViewModel> {
  private final Provider<Context> appContextProvider;

  private TerminalViewModel_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TerminalViewModel get() {
    return newInstance(appContextProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain the factory.
   */
  public static TerminalViewModel_Factory create(Provider<Context> appContextProvider) {
    return new TerminalViewModel_Factory(appContextProvider);
  }

  public static TerminalViewModel newInstance(Context appContext) {
    return new TerminalViewModel(appContext);
  }
}
