package com.dordevex.tool_neuron.model

/** One command run in the terminal and what it printed. */
data class TerminalEntry(
    val id: String,
    val cwd: String,
    val command: String,
    val output: String,
    val exitCode: Int,
    val isError: Boolean,
    val isHidden: Boolean,
    val asRoot: Boolean,
)
