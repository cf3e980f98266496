package com.dordevex.tool_neuron.model.ui

/** One slot of a MultiActionButton. */
data class ActionItem(
    val icon: ActionIcon,
    val onClick: () -> Unit,
    val contentDescription: String? = null,
    val enabled: Boolean = true,
    val isLoading: Boolean = false,
)
