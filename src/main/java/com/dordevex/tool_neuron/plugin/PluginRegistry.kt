package com.dordevex.tool_neuron.plugin

import com.dordevex.tool_neuron.plugin.api.Plugin

/** The app's plug-ins, looked up by the name of a tool they expose. */
class PluginRegistry(val plugins: List<Plugin>) {
    /** Plug-ins exposing a tool named [toolName] (names may repeat across plug-ins). */
    fun pluginsFor(toolName: String): List<Plugin> =
        plugins.filter { plugin -> plugin.tools.any { it.name == toolName } }
}
