package com.dordevex.tool_neuron.plugin.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Describes a single callable tool.
 *
 * @property name Identifier of the tool.
 * @property description Description of what the tool does.
 * @property parameters Description of the tool's arguments, kept as a raw [JsonObject].
 */
@Serializable
data class ToolDef(
    val name: String,
    val description: String,
    val parameters: JsonObject
)
