/*
 * Builds ModelStoreViewModel for Dagger from six inputs: a Context, the model repository, a
 * ModelCatalog, a RepositoryDataStore, a HuggingFaceExplorer and a RepositoryValidator. create
 * only stores the providers; every get reads all six and passes them to newInstance, which invokes
 * the constructor. The explorer and validator factories build a new object per get, so those two
 * are fresh per view model unless their bindings are scoped.
 */
package com.dordevex.tool_neuron.viewmodel;

import android.content.Context;

import com.dordevex.tool_neuron.repo.HuggingFaceExplorer;
import com.dordevex.tool_neuron.repo.ModelCatalog;
import com.dordevex.tool_neuron.repo.ModelRepository;
import com.dordevex.tool_neuron.repo.RepositoryDataStore;
import com.dordevex.tool_neuron.repo.RepositoryValidator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ModelStoreViewModel_Factory implements Factory<ModelStoreViewModel> {
  /**
   * Each field holds a provider, not a value, so the inputs are resolved lazily at get time.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ModelRepository> modelRepoProvider;

  private final Provider<ModelCatalog> catalogProvider;

  private final Provider<RepositoryDataStore> repoDataStoreProvider;

  private final Provider<HuggingFaceExplorer> explorerProvider;

  private final Provider<RepositoryValidator> validatorProvider;

  private ModelStoreViewModel_Factory(Provider<Context> contextProvider,
      Provider<ModelRepository> modelRepoProvider, Provider<ModelCatalog> catalogProvider,
      Provider<RepositoryDataStore> repoDataStoreProvider,
      Provider<HuggingFaceExplorer> explorerProvider,
      Provider<RepositoryValidator> validatorProvider) {
    this.contextProvider = contextProvider;
    this.modelRepoProvider = modelRepoProvider;
    this.catalogProvider = catalogProvider;
    this.repoDataStoreProvider = repoDataStoreProvider;
    this.explorerProvider = explorerProvider;
    this.validatorProvider = validatorProvider;
  }

  @Override
  public ModelStoreViewModel get() {
    // Arguments follow constructor order: context, model repository, catalog, data store,
    // explorer, validator.
    return newInstance(contextProvider.get(), modelRepoProvider.get(), catalogProvider.get(), repoDataStoreProvider.get(), explorerProvider.get(), validatorProvider.get());
  }

  public static ModelStoreViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ModelRepository> modelRepoProvider, Provider<ModelCatalog> catalogProvider,
      Provider<RepositoryDataStore> repoDataStoreProvider,
      Provider<HuggingFaceExplorer> explorerProvider,
      Provider<RepositoryValidator> validatorProvider) {
    return new ModelStoreViewModel_Factory(contextProvider, modelRepoProvider, catalogProvider, repoDataStoreProvider, explorerProvider, validatorProvider);
  }

  /**
   * Direct construction path, for example with test doubles, skipping the providers.
   */
  public static ModelStoreViewModel newInstance(Context context, ModelRepository modelRepo,
      ModelCatalog catalog, RepositoryDataStore repoDataStore, HuggingFaceExplorer explorer,
      RepositoryValidator validator) {
    return new ModelStoreViewModel(context, modelRepo, catalog, repoDataStore, explorer, validator);
  }
}
