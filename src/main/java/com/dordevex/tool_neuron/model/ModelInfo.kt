package com.dordevex.tool_neuron.model

import kotlinx.serialization.Serializable

/** A GGUF model file: one from the catalog, from an added repository, or installed on the device. */
@Serializable
data class ModelInfo(
    val id: String,
    val name: String,
    val repoId: String,
    val fileName: String,
    val sizeBytes: Long = 0,
    val description: String = "",
)
