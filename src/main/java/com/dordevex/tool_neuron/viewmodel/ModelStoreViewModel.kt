/*
 * Backs the model store by merging models from the fixed catalog and from user-added repositories
 * into one de-duplicated, filtered list. refresh recomputes that list whenever the filter or a
 * repository's models change. Downloads run in the view model scope, track progress per model id,
 * and mark the model installed on success. Failures from downloads and repository reads are put in
 * error, where they stay until clearError.
 */
package com.dordevex.tool_neuron.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevex.tool_neuron.model.ModelInfo
import com.dordevex.tool_neuron.repo.HuggingFaceExplorer
import com.dordevex.tool_neuron.repo.ModelCatalog
import com.dordevex.tool_neuron.repo.ModelRepository
import com.dordevex.tool_neuron.repo.RepositoryDataStore
import com.dordevex.tool_neuron.repo.RepositoryValidator
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/** The model store: catalog and added repositories, filtering, downloads and installed models. */
@HiltViewModel
class ModelStoreViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val modelRepo: ModelRepository,
    val catalog: ModelCatalog,
    private val repoDataStore: RepositoryDataStore,
    private val explorer: HuggingFaceExplorer,
    private val validator: RepositoryValidator,
) : ViewModel() {
    /**
     * Models found in added repositories. Each read of a repository replaces all of that
     * repository's entries.
     */
    private val repoModels = MutableStateFlow<List<ModelInfo>>(emptyList())

    private val _filter = MutableStateFlow("")
    val filter: StateFlow<String> = _filter.asStateFlow()

    /**
     * Holds the bare, unfiltered catalog until the first refresh.
     */
    private val _filteredModels = MutableStateFlow(catalog.models)
    val filteredModels: StateFlow<List<ModelInfo>> = _filteredModels.asStateFlow()

    /** Download progress 0..1 by model id, while the download runs. */
    private val _downloadProgress = MutableStateFlow<Map<String, Float>>(emptyMap())
    val downloadProgress: StateFlow<Map<String, Float>> = _downloadProgress.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    val installedModels: StateFlow<List<ModelInfo>> = modelRepo.installedModels

    init {
        // Saved repositories are read one at a time, taken from the list present at start.
        viewModelScope.launch { repoDataStore.repositories.value.forEach { explore(it) } }
    }

    fun setFilter(text: String) {
        _filter.value = text
        refresh()
    }

    fun clearError() { _error.value = null }

    fun addRepository(id: String) {
        val repoId = id.trim()
        // A non-null validator result is the error message; in that case the repository is neither
        // read nor saved.
        validator.validate(repoId)?.let { _error.value = it; return }
        // The id is saved only after its models have been read successfully.
        viewModelScope.launch { if (explore(repoId)) repoDataStore.add(repoId) }
    }

    fun downloadModel(model: ModelInfo) {
        // A model already in the progress map is downloading, so a second tap is ignored.
        if (model.id in _downloadProgress.value) return
        _downloadProgress.update { it + (model.id to 0f) }
        viewModelScope.launch {
            try {
                explorer.download(model, modelRepo.modelFile(model)) { p ->
                    _downloadProgress.update { if (model.id in it) it + (model.id to p) else it }
                }
                modelRepo.markInstalled(model)
            } catch (e: Exception) {
                // Cancellation is rethrown, so cancelling the scope stops the coroutine instead of
                // being reported as a failed download.
                if (e is CancellationException) throw e
                _error.value = "Download of ${model.name} failed: ${e.message}"
            } finally {
                // The entry is removed whether the download succeeds or fails, so a failed model
                // can be downloaded again.
                _downloadProgress.update { it - model.id }
            }
        }
    }

    fun deleteModel(model: ModelInfo) = modelRepo.remove(model)

    /**
     * Returns true only when listing succeeded. A failure leaves the repository's earlier models
     * in place and sets the error.
     */
    private suspend fun explore(repoId: String): Boolean = try {
        val found = explorer.listModels(repoId)
        repoModels.update { old -> old.filter { it.repoId != repoId } + found }
        refresh()
        true
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        _error.value = "Could not read $repoId: ${e.message}"
        false
    }

    private fun refresh() {
        val q = _filter.value.trim()
        // Catalog entries come first, so distinctBy keeps the catalog's copy when a repository
        // lists the same repoId/fileName pair.
        _filteredModels.value = (catalog.models + repoModels.value)
            .distinctBy { "${it.repoId}/${it.fileName}" }
            .filter {
                // Matching ignores case and checks the name, repository id and file name; for
                // example, "qwen" matches a repoId containing "Qwen". An empty or all-space filter
                // keeps every model.
                q.isEmpty() || it.name.contains(q, true) || it.repoId.contains(q, true) ||
                    it.fileName.contains(q, true)
            }
    }
}
