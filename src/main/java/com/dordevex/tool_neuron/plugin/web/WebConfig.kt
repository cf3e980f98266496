package com.dordevex.tool_neuron.plugin.web

/**
 * Web plugin configuration.
 */
internal data class WebConfig(
    /** Browser profile name. Defaults to Chrome 116. */
    val profile: String = "chrome116"
)
