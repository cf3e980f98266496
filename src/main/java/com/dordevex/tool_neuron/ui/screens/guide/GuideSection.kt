/*
 * Pairs a guide title and description with the composable that draws its visual.
 */
package com.dordevex.tool_neuron.ui.screens.guide

import androidx.compose.runtime.Composable

internal data class GuideSection(
    val title: String,
    val description: String,
    val visual: @Composable () -> Unit
)
