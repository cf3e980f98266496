package com.dordevex.tool_neuron.ui.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.dordevex.tool_neuron.ui.icons.TnIcons

/**
 * Pre-configured lock icon for password fields
 */
val passwordFieldLeadingIcon: @Composable () -> Unit = {
    Icon(imageVector = TnIcons.lock, contentDescription = null)
}
