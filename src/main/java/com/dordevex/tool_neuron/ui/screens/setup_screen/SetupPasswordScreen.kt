/*
 * Renders a stateless setup step for entering a numeric password: the caller owns the typed value,
 * the error text and the confirm flag, and the screen only draws them and passes digit, delete,
 * clear, back and submit events back up. Three blocks (heading, dot row with error line, number
 * pad with actions) fade and slide in together once a short launch delay flips a local flag. The
 * screen never compares the first and second entries itself. It only gates submission on a minimum
 * length.
 */
package com.dordevex.tool_neuron.ui.screens.setup_screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dordevex.tool_neuron.ui.components.PinAction
import com.dordevex.tool_neuron.ui.components.PinActionRow
import com.dordevex.tool_neuron.ui.components.PinDotRow
import com.dordevex.tool_neuron.ui.components.PinNumberPad
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.Motion
import kotlinx.coroutines.delay

/**
 * Password entry by number pad. `isConfirmStep` flips the prompts so the user
 * re-types the same value.
 */
@Composable
fun SetupPasswordScreen(
    innerPadding: PaddingValues,
    password: String,
    isConfirmStep: Boolean,
    error: String?,
    onDigit: (Char) -> Unit,
    onDelete: () -> Unit,
    onClear: () -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit
) {
    val dim = LocalDimens.current

    // Starting false means the first composition has every AnimatedVisibility hidden. Without it
    // the enter transitions would have nothing to animate from and the content would just appear.
    var showContent by remember { mutableStateOf(false) }
    // Keyed on Unit, so the effect runs once per entry into composition. Recomposing on each typed
    // digit does not restart the 80 ms delay or hide the content again.
    LaunchedEffect(Unit) {
        delay(80)
        showContent = true
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = dim.screenPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.weight(1f))

        // All three blocks share the same flag and spec but start at different fractions of their
        // own height (a quarter, a third, a half), so lower blocks rise further. A block 120 px
        // tall would start 30, 40 or 60 px below its resting place.
        AnimatedVisibility(
            visible = showContent,
            enter = fadeIn(animationSpec = Motion.entrance(), initialAlpha = 0f) +
                    slideInVertically(initialOffsetY = { it / 4 }, animationSpec = Motion.entrance())
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = TnIcons.OAuth,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = MaterialTheme.colorScheme.primary
                )

                Spacer(Modifier.height(dim.spacingMd))

                // One composable serves both steps. Only the heading, the hint and the submit
                // label switch on isConfirmStep, while digits keep flowing through the same
                // callbacks.
                Text(
                    text = if (isConfirmStep) "Confirm your password" else "Create a password",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )

                Spacer(Modifier.height(dim.spacingXs))

                Text(
                    text = if (isConfirmStep) "Enter the same password again" else "At least 4 digits",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        Spacer(Modifier.height(dim.spacingLg))

        AnimatedVisibility(
            visible = showContent,
            enter = fadeIn(animationSpec = Motion.entrance(), initialAlpha = 0f) +
                    slideInVertically(initialOffsetY = { it / 3 }, animationSpec = Motion.entrance())
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the length is passed, so the dot row shows how many digits were typed but
                // never receives the digits themselves.
                PinDotRow(length = password.length)

                Spacer(Modifier.height(dim.spacingSm))

                // The error is faded through alpha rather than added and removed, which keeps the
                // line's space in the layout in both states.
                val errorAlpha by animateFloatAsState(
                    targetValue = if (error != null) 1f else 0f,
                    animationSpec = Motion.state(),
                    label = "setupErrorAlpha"
                )
                // The fixed 20 dp height and the empty-string fallback reserve the slot even with
                // no error. That way the number pad below does not shift when an error appears or
                // clears.
                Text(
                    text = error ?: "",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier
                        .height(20.dp)
                        .alpha(errorAlpha)
                )
            }
        }

        Spacer(Modifier.height(dim.spacingLg))

        AnimatedVisibility(
            visible = showContent,
            enter = fadeIn(animationSpec = Motion.entrance(), initialAlpha = 0f) +
                    slideInVertically(initialOffsetY = { it / 2 }, animationSpec = Motion.entrance())
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Clearing is not wired into the pad. It is reachable only through the action row
                // below.
                PinNumberPad(
                    onDigit = onDigit,
                    onDelete = onDelete,
                )

                Spacer(Modifier.height(dim.spacingMd))

                // Actions are laid out as Back, Clear, then the primary submit. Submit is enabled
                // only from four characters up, so with 3 digits Next or Confirm stays disabled
                // and the fourth enables it. No upper length limit is applied here.
                PinActionRow(
                    actions = listOf(
                        PinAction("Back", onClick = onBack),
                        PinAction("Clear", onClick = onClear),
                        PinAction(if (isConfirmStep) "Confirm" else "Next", onClick = onSubmit, enabled = password.length >= 4, primary = true),
                    )
                )
            }
        }
        Spacer(Modifier.weight(1f))
    }
}
