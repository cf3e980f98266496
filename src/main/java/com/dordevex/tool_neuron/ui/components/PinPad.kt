/*
 * Builds the parts of a PIN entry screen: a dot strip that reflects how many digits are entered, a
 * numeric keypad, and a row of text actions. The pad only reports taps through onDigit and
 * onDelete. The PIN itself stays with the caller, which passes its length back into PinDotRow.
 * Button size, gaps and font size come from LocalDimens, and the press and fill animations use
 * Motion specs.
 */
package com.dordevex.tool_neuron.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordevex.tool_neuron.R
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes
import com.dordevex.tool_neuron.ui.theme.Motion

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

/**
 * Dot indicator that scales with the PIN length. Shows at least
 * [minDots] dots so the strip keeps its width on short PINs.
 * Dots animate their scale and color when they fill or empty.
 */
@Composable
fun PinDotRow(
    length: Int,
    minDots: Int = 4,
) {
    // Pads the strip to minDots when the PIN is shorter. For example, length 2 with minDots 4
    // gives 4 dots with two filled, and length 6 gives 6 dots, all filled.
    val total = if (length < minDots) minDots else length

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Each dot has its own animated scale and color. A dot is filled when its index is below
        // length, so dots fill from left to right.
        repeat(total) { index ->
            val filled = index < length
            // Empty dots shrink to 60% instead of vanishing, so they keep their slot and spacing.
            val scale by animateFloatAsState(
                targetValue = if (filled) 1f else 0.6f,
                animationSpec = Motion.interactive(),
                label = "dotScale$index",
            )
            val color by animateColorAsState(
                targetValue = if (filled) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.outlineVariant
                },
                animationSpec = Motion.state(),
                label = "dotColor$index",
            )
            // Scale is a drawing transform, so a shrunken dot draws smaller while its 12dp slot
            // and padding stay the same size in the layout.
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .scale(scale)
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(color),
            )
        }
    }
}

/**
 * 3×3 numeric keypad plus a bottom row with the 0 key and a delete key.
 * The 0 key sits in the bottom center.
 */
@Composable
fun PinNumberPad(
    onDigit: (Char) -> Unit,
    onDelete: () -> Unit,
    enabled: Boolean = true,
) {
    val dimens = LocalDimens.current
    val rows = listOf(
        listOf('1', '2', '3'),
        listOf('4', '5', '6'),
        listOf('7', '8', '9'),
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(dimens.padButtonGap),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        rows.forEach { rowDigits ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimens.padButtonGap),
                verticalAlignment = Alignment.Top,
            ) {
                // The click lambda is remembered per digit and per onDigit, so PadButton gets the
                // same lambda instance across recompositions until the callback changes.
                rowDigits.forEach { digit ->
                    PadButton(
                        onClick = remember(onDigit, digit) { { onDigit(digit) } },
                        enabled = enabled,
                    ) {
                        Text(
                            text = digit.toString(),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = dimens.padFontSize.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }

        // The bottom row has three slots, each padButtonSize wide and using the same gap as the
        // rows above, so its columns line up with the digit grid.
        Row(
            horizontalArrangement = Arrangement.spacedBy(dimens.padButtonGap),
            verticalAlignment = Alignment.Top,
        ) {
            // Empty slot to keep the 0 button centered.
            Spacer(Modifier.size(dimens.padButtonSize))

            // Keyed only on onDigit, because the digit here is always '0'.
            PadButton(
                onClick = remember(onDigit) { { onDigit('0') } },
                enabled = enabled,
            ) {
                Text(
                    text = "0",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = dimens.padFontSize.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            // The caller's delete lambda is passed straight through. Because enabled applies here
            // too, a disabled pad ignores deletes as well as digits.
            PadButton(
                onClick = onDelete,
                enabled = enabled,
            ) {
                // Uses a drawable resource rather than TnIcons, sized by padIconSize.
                Icon(
                    painter = painterResource(R.drawable.undo),
                    contentDescription = "Delete",
                    modifier = Modifier.size(dimens.padIconSize),
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    }
}

/**
 * Shared square tap target for the keypad. It watches its own interaction source to shrink to 90%
 * while pressed. Passing a null indication turns off the default press visual, which leaves the
 * scale animation as the only press feedback.
 */
@Composable
private fun PadButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    val dimens = LocalDimens.current
    val tnShapes = LocalTnShapes.current
    // Remembered so the same source reaches clickable on every recomposition, which lets
    // collectIsPressedAsState see its presses.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.9f else 1f,
        animationSpec = Motion.interactive(),
        label = "padPress",
    )

    // Scale is applied after size, so a pressed button draws smaller inside an unchanged slot and
    // its neighbours do not move.
    Surface(
        modifier = Modifier
            .size(dimens.padButtonSize)
            .scale(scale)
            .clip(tnShapes.lg)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            ),
        shape = tnShapes.lg,
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
    ) {
        Box(contentAlignment = Alignment.Center) {
            content()
        }
    }
}

/**
 * Shows the caller's actions as evenly spaced text labels that can be tapped. Primary actions use
 * the primary color and semibold weight, and the others use onSurfaceVariant. A disabled action
 * keeps its color at 38% alpha and ignores clicks through clickable's enabled flag. An empty list
 * gives an empty full-width row.
 */
@Composable
fun PinActionRow(
    actions: List<PinAction>,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // Clip comes before clickable, so press feedback is drawn as a pill shape. Padding comes
        // after clickable, so the padded area is also part of the tap target.
        actions.forEach { action ->
            Text(
                text = action.label,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(
                        enabled = action.enabled,
                        onClick = action.onClick,
                    )
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                color = if (action.enabled) {
                    if (action.primary) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    }
                } else {
                    (if (action.primary) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.onSurfaceVariant).copy(alpha = 0.38f)
                },
                fontWeight = if (action.primary) FontWeight.SemiBold else FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
