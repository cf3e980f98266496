package com.dordevex.tool_neuron.plugin.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Plugin contract.
 *
 * Each plugin advertises a set of [ToolDef]s that can be invoked by name through
 * [execute] with a JSON arguments string.
 */
interface Plugin {
    /**
     * Identifier of this plugin; a tool name passed to execute refers only to this plugin's own
     * tools, so tool names need not differ across plugins.
     */
    val id: String
    val displayName: String
    val description: String
    val icon: ImageVector

    /** Tool definitions exposed by this plugin. */
    val tools: List<ToolDef>

    /**
     * Execute one of this plugin's tools.
     *
     * @param toolName name of one of [tools].
     * @param argsJson JSON object of arguments.
     * @return [Result.success] carrying the tool's output string, or [Result.failure]
     *         carrying the error.
     */
    suspend fun execute(toolName: String, argsJson: String): Result<String>

    /**
     * Configuration UI.
     */
    @Composable
    fun Settings()
}
