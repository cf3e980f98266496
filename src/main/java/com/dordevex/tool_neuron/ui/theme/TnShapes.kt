/*
 * Defines the app's set of corner shapes and publishes a default set through a composition local,
 * which screens read as LocalTnShapes.current.
 */
package com.dordevex.tool_neuron.ui.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The app's corner shapes. */
data class TnShapes(
    val sm: Shape,
    val md: Shape,
    val lg: Shape,
    val xl: Shape,
    val full: Shape,
    val actionIcon: Shape,
)

val defaultTnShapes = TnShapes(
    sm = RoundedCornerShape(8.dp),
    md = RoundedCornerShape(12.dp),
    lg = RoundedCornerShape(16.dp),
    xl = RoundedCornerShape(24.dp),
    full = CircleShape,
    actionIcon = RoundedCornerShape(12.dp),
)

/**
 * Because the local is static, changing the provided value recomposes the whole subtree. Reads
 * outside ToolNeuronTheme fall back to defaultTnShapes.
 */
val LocalTnShapes = staticCompositionLocalOf { defaultTnShapes }
