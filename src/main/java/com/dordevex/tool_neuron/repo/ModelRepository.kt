/*
 * Tracks installed models in a JSON index beside the model files and mirrors it in a StateFlow,
 * rewriting the whole index on each change. A model's file path is built from its repoId and
 * fileName, so one repository's files share a subdirectory.
 */
package com.dordevex.tool_neuron.repo

import android.content.Context
import com.dordevex.tool_neuron.model.ModelInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/** The models installed on the device: files under filesDir/models, listed in installed.json. */
@Singleton
class ModelRepository @Inject constructor(@ApplicationContext context: Context) {
    private val dir = File(context.filesDir, "models")
    private val index = File(dir, "installed.json")
    private val _installedModels = MutableStateFlow<List<ModelInfo>>(
        if (index.exists()) Json.decodeFromString(index.readText()) else emptyList()
    )
    val installedModels: StateFlow<List<ModelInfo>> = _installedModels.asStateFlow()

    /** Where the model's file lives (and is downloaded to). */
    fun modelFile(model: ModelInfo): File = File(dir, "${model.repoId}/${model.fileName}")

    /**
     * Any entry with the same id is dropped before appending, so reinstalling replaces rather than
     * duplicates, and the model moves to the end.
     */
    fun markInstalled(model: ModelInfo) = save(_installedModels.value.filter { it.id != model.id } + model)

    fun remove(model: ModelInfo) {
        // Deletes only the file itself; its repoId subdirectory stays.
        modelFile(model).delete()
        save(_installedModels.value.filter { it.id != model.id })
    }

    private fun save(models: List<ModelInfo>) {
        dir.mkdirs()
        index.writeText(Json.encodeToString(models))
        _installedModels.value = models
    }
}
