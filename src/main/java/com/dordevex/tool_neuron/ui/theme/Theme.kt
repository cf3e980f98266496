/*
 * Wraps the app's content in a Material theme that follows the system dark setting. It also
 * supplies the width-based dimens and the shared shapes through composition locals.
 */
package com.dordevex.tool_neuron.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration

/** The app theme: Material colours, and the dimens that suit the window's width. */
@Composable
fun ToolNeuronTheme(content: @Composable () -> Unit) {
    val width = LocalConfiguration.current.screenWidthDp
    // Breakpoints are in dp: a width of 599 gives Compact, 600 to 839 gives Medium, and 840 or
    // more gives Expanded. When the width changes, for example on rotation, the dimens are picked
    // again.
    val dimens = when {
        width < 600 -> CompactDimens
        width < 840 -> MediumDimens
        else -> ExpandedDimens
    }
    MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()) {
        CompositionLocalProvider(LocalDimens provides dimens, LocalTnShapes provides defaultTnShapes) {
            content()
        }
    }
}
