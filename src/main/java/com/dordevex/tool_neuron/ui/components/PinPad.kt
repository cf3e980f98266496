package com.dordevex.tool_neuron.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.dordevex.tool_neuron.ui.icons.TnIcons

/**
 * Pre-configured backspace icon for PIN pad
 */
val pinPadBackspaceIcon: @Composable () -> Unit = {
    Icon(
        imageVector = TnIcons.backspace,
        contentDescription = "Delete",
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
