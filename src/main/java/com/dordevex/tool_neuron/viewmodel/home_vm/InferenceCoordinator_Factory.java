/*
 * Builds InferenceCoordinator objects for Dagger from a ChatRepository and a ToolCallCoordinator,
 * the type whose own factory appears in the home_vm package. create() only stores the two
 * providers, and get() resolves both on every call before passing them to newInstance().
 */
package com.dordevex.tool_neuron.viewmodel.home_vm;

import com.dordevex.tool_neuron.repo.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InferenceCoordinator_Factory implements Factory<InferenceCoordinator> {
  private final Provider<ChatRepository> chatRepoProvider;

  private final Provider<ToolCallCoordinator> toolCallCoordinatorProvider;

  private InferenceCoordinator_Factory(Provider<ChatRepository> chatRepoProvider,
      Provider<ToolCallCoordinator> toolCallCoordinatorProvider) {
    this.chatRepoProvider = chatRepoProvider;
    this.toolCallCoordinatorProvider = toolCallCoordinatorProvider;
  }

  @Override
  public InferenceCoordinator get() {
    // Each call constructs a new coordinator. Whether the repository or tool coordinator is shared
    // between calls depends on what the providers return.
    return newInstance(chatRepoProvider.get(), toolCallCoordinatorProvider.get());
  }

  public static InferenceCoordinator_Factory create(Provider<ChatRepository> chatRepoProvider,
      Provider<ToolCallCoordinator> toolCallCoordinatorProvider) {
    return new InferenceCoordinator_Factory(chatRepoProvider, toolCallCoordinatorProvider);
  }

  public static InferenceCoordinator newInstance(ChatRepository chatRepo,
      ToolCallCoordinator toolCallCoordinator) {
    return new InferenceCoordinator(chatRepo, toolCallCoordinator);
  }
}
