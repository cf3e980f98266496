/*
 * Holds each guide visual and the guide title as a composable lambda that is created once in a
 * shared object, so callers can pass the same instance everywhere.
 */
package com.dordevex.tool_neuron.ui.screens.guide

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsAppGuideScreenKt {
    @JvmField
    val miniModelCardVisual: @Composable () -> Unit = { MiniModelCard() }

    @JvmField
    val miniChatBubblesVisual: @Composable () -> Unit = { MiniChatBubbles() }

    @JvmField
    val miniFilterChipsVisual: @Composable () -> Unit = { MiniFilterChips() }

    @JvmField
    val miniMicVisual: @Composable () -> Unit = { MiniMicVisual() }

    @JvmField
    val miniPrivacyVisual: @Composable () -> Unit = { MiniPrivacyVisual() }

    @JvmField
    val appGuideTitle: @Composable () -> Unit = {
        Text(
            text = "App Guide",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
    }
}
