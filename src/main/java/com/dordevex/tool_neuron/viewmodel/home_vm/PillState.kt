package com.dordevex.tool_neuron.viewmodel.home_vm

/** What the top bar's pill shows: the loaded model, or the load in progress. */
data class PillState(
    val label: String = "No model",
    val isLoading: Boolean = false,
)
