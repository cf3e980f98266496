/*
 * Offers the model only the tools of plug-ins that are enabled in preferences, and routes each
 * tool call back to a plug-in that declares that tool name. Both methods read the enabled flag on
 * every call, so switching a plug-in on or off takes effect on the next request with nothing to
 * rebuild. runToolCall never throws for an unknown tool, a disabled plug-in or a failed execution:
 * each case becomes text that starts with "Error:".
 */
package com.dordevex.tool_neuron.viewmodel.home_vm

import com.dordevex.tool_neuron.plugin.PluginRegistry
import com.dordevex.tool_neuron.repo.PluginPrefsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** Hands the enabled plug-ins' tools to the model and runs the tool calls it makes. */
@Singleton
class ToolCallCoordinator @Inject constructor(
    private val pluginRegistry: PluginRegistry,
    private val pluginPrefs: PluginPrefsRepository,
) {

    /** The enabled plug-ins' tools as an OpenAI-style `tools` JSON array; null when there are none. */
    fun enabledToolsJson(): String? {
        // Tools keep registry order. Two plug-ins declaring the same tool name both add it, so the
        // name appears twice.
        val tools = pluginRegistry.plugins.filter { pluginPrefs.isEnabled(it.id) }.flatMap { it.tools }
        // Returns null rather than an empty array, so callers can tell that no tools are
        // available.
        if (tools.isEmpty()) return null
        return buildJsonArray {
            tools.forEach { tool ->
                addJsonObject {
                    put("type", "function")
                    putJsonObject("function") {
                        put("name", tool.name)
                        put("description", tool.description)
                        put("parameters", tool.parameters)
                    }
                }
            }
        }.toString()
    }

    /** Runs tool [name] on an enabled plug-in; the text goes back to the model ("Error: ..." on failure). */
    suspend fun runToolCall(name: String, argumentsJson: String): String {
        // When several plug-ins declare the name, the first enabled one in registry order runs. If
        // the tool exists but all its owners are disabled, the result is the "disabled" message,
        // not "unknown tool".
        val owners = pluginRegistry.pluginsFor(name)
        if (owners.isEmpty()) return "Error: unknown tool \"$name\""
        val plugin = owners.firstOrNull { pluginPrefs.isEnabled(it.id) }
            ?: return "Error: the plugin providing \"$name\" is disabled"
        // A failed Result becomes its exception's message, or the exception's toString when it has
        // no message.
        return plugin.execute(name, argumentsJson).getOrElse { "Error: ${it.message ?: it.toString()}" }
    }
}
