/*
 * Builds ModelSessionManager objects for Dagger from an Android Context and a ModelRepository.
 * create() keeps the providers without calling them, so neither dependency is touched until get()
 * runs.
 */
package com.dordevex.tool_neuron.viewmodel.home_vm;

import android.content.Context;

import com.dordevex.tool_neuron.repo.ModelRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ModelSessionManager_Factory implements Factory<ModelSessionManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ModelRepository> modelRepoProvider;

  private ModelSessionManager_Factory(Provider<Context> contextProvider,
      Provider<ModelRepository> modelRepoProvider) {
    this.contextProvider = contextProvider;
    this.modelRepoProvider = modelRepoProvider;
  }

  @Override
  public ModelSessionManager get() {
    // The context is fetched before the repository, and a new manager is built on every call.
    return newInstance(contextProvider.get(), modelRepoProvider.get());
  }

  public static ModelSessionManager_Factory create(Provider<Context> contextProvider,
      Provider<ModelRepository> modelRepoProvider) {
    return new ModelSessionManager_Factory(contextProvider, modelRepoProvider);
  }

  /**
   * Plain constructor path that get() funnels through.
   */
  public static ModelSessionManager newInstance(Context context, ModelRepository modelRepo) {
    return new ModelSessionManager(context, modelRepo);
  }
}
