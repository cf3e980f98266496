/*
 * Chooses the bottom bar's contents from the current route: a Continue button on the lock-setup
 * step and a Plugins button on Home. Any other route, or a null route, draws nothing, because the
 * when has no other branch. Both rows share one modifier that keeps them above the system
 * navigation bar.
 */
package com.dordevex.tool_neuron.ui.screens.system_ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.dordevex.tool_neuron.model.NavScreens
import com.dordevex.tool_neuron.ui.components.ActionTextButton
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens

/**
 * The bottom bar: on the lock-setup step, continue without a lock; on Home, the way to the plug-in hub, which no
 * other control leads to. Other routes show nothing here.
 */
@Composable
fun AppBottomBar(
    currentRoute: String?,
    navController: NavController,
    onMarkOnboardingComplete: () -> Unit,
) {
    val dimens = LocalDimens.current
    val modifier = Modifier
        .fillMaxWidth()
        .navigationBarsPadding()
        .padding(horizontal = dimens.screenPadding, vertical = dimens.spacingSm)
    when (currentRoute) {
        // Continue records onboarding as done before it navigates, so a later start skips the
        // setup step.
        NavScreens.SetupScreen.route -> Row(modifier, horizontalArrangement = Arrangement.End) {
            ActionTextButton(
                onClickListener = {
                    onMarkOnboardingComplete()
                    navController.navigate(NavScreens.ModelSetup.route) {
                        // Removing SetupScreen, itself included, from the back stack means Back
                        // from model setup cannot return to the lock choice.
                        popUpTo(NavScreens.SetupScreen.route) { inclusive = true }
                    }
                },
                icon = TnIcons.play,
                text = "Continue",
                contentDescription = null,
            )
        }
        // This is the only way from Home to the plug-in hub.
        NavScreens.HomeScreen.route -> Row(modifier, horizontalArrangement = Arrangement.Start) {
            ActionTextButton(
                onClickListener = { navController.navigate(NavScreens.PluginHub.route) },
                icon = TnIcons.plugin,
                text = "Plugins",
                contentDescription = null,
            )
        }
    }
}
