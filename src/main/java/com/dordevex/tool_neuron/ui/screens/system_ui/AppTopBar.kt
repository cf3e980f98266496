/*
 * Draws the app-wide top bar on every route except null and the routes that draw their own bar.
 * Home gets a tappable model pill as its title, a menu button and four shortcuts. Other routes get
 * a text title from titleFor and a back button, unless they belong to the first-run flow. Every
 * action is a callback, so the caller owns navigation and the action-window state; the pill and
 * the Actions toggle both call onToggleActionWindow.
 */
package com.dordevex.tool_neuron.ui.screens.system_ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.dordevex.tool_neuron.model.NavScreens
import com.dordevex.tool_neuron.ui.components.ActionButton
import com.dordevex.tool_neuron.ui.components.ActionToggleButton
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes
import com.dordevex.tool_neuron.viewmodel.home_vm.PillState

/** Routes that draw their own top bar, so the app's bar stays out of their way. */
private val ownBarRoutes = setOf(NavScreens.Terminal.route, NavScreens.AppGuide.route, NavScreens.PluginHub.route)

/** Routes of the first-run flow, whose start has nothing to go back to. */
private val onboardingRoutes = setOf(NavScreens.SetupScreen.route, NavScreens.ModelSetup.route)

/**
 * Any route without an entry here gets an empty title.
 */
private fun titleFor(route: String?): String = when (route) {
    NavScreens.SetupScreen.route -> "Setup"
    NavScreens.ModelSetup.route -> "Model setup"
    NavScreens.ModelStore.route -> "Model store"
    NavScreens.DevNotes.route -> "Terminal guide"
    else -> ""
}

/**
 * The top bar: on Home the menu, the model pill and the shortcuts (model store, app guide, terminal, action
 * window); elsewhere the screen's title and, outside the first-run flow, a back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    currentRoute: String?,
    pillState: PillState,
    actionWindowExpanded: Boolean,
    onToggleActionWindow: () -> Unit,
    onMenuClick: () -> Unit,
    onBackClick: () -> Unit,
    onStorageClick: () -> Unit,
    onAppGuideClick: () -> Unit,
    onSettingsClick: () -> Unit,
) {
    // Returning before TopAppBar leaves the bar slot empty, so screens in ownBarRoutes can place
    // their own bar there.
    if (currentRoute == null || currentRoute in ownBarRoutes) return
    val dimens = LocalDimens.current
    val isHome = currentRoute == NavScreens.HomeScreen.route
    TopAppBar(
        title = {
            if (isHome) {
                // Tapping the pill toggles the action window, exactly as the Actions button does,
                // so both reflect the same actionWindowExpanded value.
                Surface(
                    shape = LocalTnShapes.current.full,
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
                    modifier = Modifier.clickable(onClick = onToggleActionWindow),
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = dimens.pillPaddingH, vertical = dimens.pillPaddingV),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(dimens.spacingXs),
                    ) {
                        // The spinner shows only while pillState.isLoading. The label is kept to
                        // one line with an ellipsis, so a long model name cannot push out the
                        // actions.
                        if (pillState.isLoading) CircularProgressIndicator(Modifier.size(dimens.iconSm), strokeWidth = dimens.strokeWidth)
                        Text(pillState.label, style = MaterialTheme.typography.labelLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            } else {
                Text(titleFor(currentRoute), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            }
        },
        navigationIcon = {
            val modifier = Modifier.padding(start = dimens.screenPadding)
            when {
                isHome -> ActionButton(onClick = onMenuClick, icon = TnIcons.menu, contentDescription = "Menu", modifier = modifier)
                // Onboarding routes get no navigation icon at all, because the when has no
                // fallback branch.
                currentRoute !in onboardingRoutes ->
                    ActionButton(onClick = onBackClick, icon = TnIcons.arrowLeft, contentDescription = "Back", modifier = modifier)
            }
        },
        actions = {
            if (isHome) {
                Row(
                    modifier = Modifier.padding(end = dimens.screenPadding),
                    horizontalArrangement = Arrangement.spacedBy(dimens.spacingXs),
                ) {
                    ActionButton(onClick = onStorageClick, icon = TnIcons.storage, contentDescription = "Model store")
                    ActionButton(onClick = onAppGuideClick, icon = TnIcons.guide, contentDescription = "App guide")
                    // The Terminal button calls onSettingsClick.
                    ActionButton(onClick = onSettingsClick, icon = TnIcons.terminal, contentDescription = "Terminal")
                    // checked mirrors actionWindowExpanded. The callback toggles instead of using
                    // the value passed to it, so the button relies on actionWindowExpanded being
                    // current.
                    ActionToggleButton(
                        checked = actionWindowExpanded,
                        onCheckedChange = { onToggleActionWindow() },
                        icon = TnIcons.tune,
                        contentDescription = "Actions",
                    )
                }
            }
        },
    )
}
