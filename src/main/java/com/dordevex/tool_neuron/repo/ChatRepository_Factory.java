/*
 * Produces a ChatRepository on each get call by taking a Context from its provider and passing it
 * to the constructor through newInstance.
 */
package com.dordevex.tool_neuron.repo;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  private final Provider<Context> contextProvider;

  private ChatRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatRepository get() {
    return newInstance(contextProvider.get());
  }

  public static ChatRepository_Factory create(Provider<Context> contextProvider) {
    return new ChatRepository_Factory(contextProvider);
  }

  /**
   * Lets a caller that already holds a Context build the repository without going through a
   * provider.
   */
  public static ChatRepository newInstance(Context context) {
    return new ChatRepository(context);
  }
}
