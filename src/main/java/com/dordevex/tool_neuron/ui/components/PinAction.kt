package com.dordevex.tool_neuron.ui.components

/** One text action of a PinActionRow; a primary action stands out. */
data class PinAction(
    val label: String,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
    val primary: Boolean = false,
)
