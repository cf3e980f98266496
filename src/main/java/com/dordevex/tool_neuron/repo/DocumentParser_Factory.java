/*
 * Produces a DocumentParser on each get call by taking a Context from its provider and passing it
 * to the constructor through newInstance.
 */
package com.dordevex.tool_neuron.repo;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DocumentParser_Factory implements Factory<DocumentParser> {
  private final Provider<Context> contextProvider;

  private DocumentParser_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentParser get() {
    return newInstance(contextProvider.get());
  }

  public static DocumentParser_Factory create(Provider<Context> contextProvider) {
    return new DocumentParser_Factory(contextProvider);
  }

  /**
   * Lets a caller that already holds a Context build a parser without a provider.
   */
  public static DocumentParser newInstance(Context context) {
    return new DocumentParser(context);
  }
}
