/*
 * Draws one chevron whose direction follows isExpanded: up when expanded, down when collapsed. The
 * default content description comes from the same flag, so a caller that passes only isExpanded
 * gets a matching spoken label.
 */
package com.dordevex.tool_neuron.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dordevex.tool_neuron.ui.icons.TnIcons

/**
 * Expand/collapse icon using TnIcons
 */
@Composable
fun ExpandCollapseIcon(
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    tint: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    contentDescription: String = if (isExpanded) "Collapse" else "Expand"
) {
    Icon(
        imageVector = if (isExpanded) TnIcons.chevronUp else TnIcons.chevronDown,
        contentDescription = contentDescription,
        modifier = modifier.size(size),
        tint = tint
    )
}
