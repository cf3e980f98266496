/*
 * Draws a switch as a rounded track with a thumb Box inside it. The caller holds the state: the
 * whole track is toggleable with the switch role and reports the new value through
 * onCheckedChange. The thumb's offset and the track colour animate between the two states, while
 * the thumb colour changes at once.
 */
package com.dordevex.tool_neuron.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import com.dordevex.tool_neuron.ui.theme.Motion

/** A pill switch whose thumb slides from start (off) to end (on). */
@Composable
fun CuteSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    width: Dp,
    height: Dp,
    thumbSize: Dp,
) {
    // The gap centres the thumb vertically and gives it the same inset at each end. For example,
    // height 32 and thumb 24 give a gap of 4, so with width 52 the thumb sits at 4 when off and at
    // 52 - 24 - 4 = 24 when on.
    val gap = (height - thumbSize) / 2
    val offset by animateDpAsState(if (checked) width - thumbSize - gap else gap, Motion.interactive(), label = "thumb")
    val track by animateColorAsState(
        if (checked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
        Motion.state(), label = "track"
    )
    val thumb = if (checked) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.outline
    Box(
        modifier = modifier
            .size(width, height)
            .alpha(if (enabled) 1f else 0.38f)
            .clip(CircleShape)
            .background(track)
            .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange),
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(Modifier.offset(x = offset).size(thumbSize).clip(CircleShape).background(thumb))
    }
}
