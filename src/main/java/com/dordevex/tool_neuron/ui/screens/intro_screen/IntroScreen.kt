/*
 * A fixed splash: the app name, a tagline and a small spinner, centred on the screen. It has no
 * state and no callbacks, so leaving this screen is entirely up to the caller.
 */
package com.dordevex.tool_neuron.ui.screens.intro_screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dordevex.tool_neuron.ui.theme.LocalDimens

/** Splash shown while TNavigation waits to leave the intro. */
@Composable
fun IntroScreen(innerPadding: PaddingValues) {
    val dimens = LocalDimens.current
    // spacedBy with CenterVertically keeps spacingSm gaps between the items and centres the whole
    // group vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingSm, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Neuron",
            style = MaterialTheme.typography.headlineLarge,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.primary,
        )
        Text(
            text = "On-device AI chat",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The top padding adds spacingLg to the normal gap, setting the spinner apart from the
        // text. Its size is set to the medium icon size, with a thin 2 dp stroke.
        CircularProgressIndicator(
            modifier = Modifier
                .padding(top = dimens.spacingLg)
                .size(dimens.iconMd),
            strokeWidth = 2.dp,
        )
    }
}
