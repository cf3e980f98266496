/*
 * Lists the states a reply can be in, each carrying the text shown for it. CallingTool and Error
 * build their labels from the tool name or the message.
 */
package com.dordevex.tool_neuron.viewmodel.home_vm

/** Where a reply stands; [label] is what the chat's status row shows. */
sealed class GenerationStatus(val label: String) {
    /**
     * Has an empty label, for when no status should show.
     */
    data object Hidden : GenerationStatus("")
    data object GeneratingText : GenerationStatus("Generating…")
    data object Thinking : GenerationStatus("Thinking…")
    data object LoadingModel : GenerationStatus("Loading model…")
    data class CallingTool(val name: String) : GenerationStatus("Calling tool $name…")
    data object Stopped : GenerationStatus("Stopped")
    data class Error(val message: String) : GenerationStatus("Error: $message")
}
