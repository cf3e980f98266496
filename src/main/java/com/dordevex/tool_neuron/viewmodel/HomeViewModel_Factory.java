/*
 * Builds HomeViewModel for Dagger from five collaborators: the model and chat repositories, a
 * ModelSessionManager, a ToolCallCoordinator and an InferenceCoordinator. create only stores the
 * five providers; each get call reads all of them and passes the results to newInstance, which
 * calls the HomeViewModel constructor. The view model shares these collaborators with other
 * objects only as far as their own providers are scoped.
 */
package com.dordevex.tool_neuron.viewmodel;

import com.dordevex.tool_neuron.repo.ChatRepository;
import com.dordevex.tool_neuron.repo.ModelRepository;
import com.dordevex.tool_neuron.viewmodel.home_vm.InferenceCoordinator;
import com.dordevex.tool_neuron.viewmodel.home_vm.ModelSessionManager;
import com.dordevex.tool_neuron.viewmodel.home_vm.ToolCallCoordinator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Providers are kept rather than values so that nothing is resolved until get runs.
   */
  private final Provider<ModelRepository> modelRepoProvider;

  private final Provider<ChatRepository> chatRepoProvider;

  private final Provider<ModelSessionManager> modelSessionProvider;

  private final Provider<ToolCallCoordinator> toolCallCoordinatorProvider;

  private final Provider<InferenceCoordinator> inferenceCoordinatorProvider;

  private HomeViewModel_Factory(Provider<ModelRepository> modelRepoProvider,
      Provider<ChatRepository> chatRepoProvider, Provider<ModelSessionManager> modelSessionProvider,
      Provider<ToolCallCoordinator> toolCallCoordinatorProvider,
      Provider<InferenceCoordinator> inferenceCoordinatorProvider) {
    this.modelRepoProvider = modelRepoProvider;
    this.chatRepoProvider = chatRepoProvider;
    this.modelSessionProvider = modelSessionProvider;
    this.toolCallCoordinatorProvider = toolCallCoordinatorProvider;
    this.inferenceCoordinatorProvider = inferenceCoordinatorProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are read in constructor-parameter order; adding or reordering a constructor
    // parameter requires matching changes to the fields, create, get and newInstance.
    return newInstance(modelRepoProvider.get(), chatRepoProvider.get(), modelSessionProvider.get(), toolCallCoordinatorProvider.get(), inferenceCoordinatorProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<ModelRepository> modelRepoProvider,
      Provider<ChatRepository> chatRepoProvider, Provider<ModelSessionManager> modelSessionProvider,
      Provider<ToolCallCoordinator> toolCallCoordinatorProvider,
      Provider<InferenceCoordinator> inferenceCoordinatorProvider) {
    return new HomeViewModel_Factory(modelRepoProvider, chatRepoProvider, modelSessionProvider, toolCallCoordinatorProvider, inferenceCoordinatorProvider);
  }

  /**
   * Usable without Dagger, for example to construct the view model with hand-made collaborators.
   */
  public static HomeViewModel newInstance(ModelRepository modelRepo, ChatRepository chatRepo,
      ModelSessionManager modelSession, ToolCallCoordinator toolCallCoordinator,
      InferenceCoordinator inferenceCoordinator) {
    return new HomeViewModel(modelRepo, chatRepo, modelSession, toolCallCoordinator, inferenceCoordinator);
  }
}
