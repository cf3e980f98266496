/*
 * Parses the catalog asset once, when the singleton is first created, into a fixed list of
 * ModelInfo; a missing asset or malformed JSON fails construction.
 */
package com.dordevex.tool_neuron.repo

import android.content.Context
import com.dordevex.tool_neuron.model.ModelInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.serialization.json.Json
import javax.inject.Inject
import javax.inject.Singleton

/** The downloadable GGUF models shipped with the app in assets/model_catalog.json. */
@Singleton
class ModelCatalog @Inject constructor(@ApplicationContext context: Context) {
    val models: List<ModelInfo> = context.assets.open("model_catalog.json")
        .bufferedReader().use { Json.decodeFromString(it.readText()) }
}
