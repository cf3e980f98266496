/*
 * Holds a composable lambda that emits nothing when invoked.
 */
package com.dordevex.tool_neuron.ui.components

import androidx.compose.runtime.Composable

val modelSelectionContent: @Composable () -> Unit = {
}
