/*
 * Lists the plugins as cards. Each card has an icon, a name, a description, an enable switch and a
 * Settings button that reveals that plugin's own settings composable. The plugin list is read
 * directly from viewModel.plugins. The set of enabled ids and the single expanded id come from
 * collected flows. Because expandedId holds one value, at most one settings panel is open at a
 * time.
 */
package com.dordevex.tool_neuron.ui.screens.plugin_hub

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dordevex.tool_neuron.ui.components.ActionButton
import com.dordevex.tool_neuron.ui.components.ActionSwitch
import com.dordevex.tool_neuron.ui.components.ActionTextButton
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes
import com.dordevex.tool_neuron.viewmodel.PluginHubViewModel

/**
 * With no view model passed in, hiltViewModel() supplies one scoped to the current
 * ViewModelStoreOwner. This screen draws its own back row instead of taking innerPadding.
 */
@Composable
fun PluginHubScreen(
    onBack: () -> Unit,
    viewModel: PluginHubViewModel = hiltViewModel(),
) {
    val dimens = LocalDimens.current
    val enabled by viewModel.enabled.collectAsStateWithLifecycle()
    val expandedId by viewModel.expandedId.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier.fillMaxSize().padding(dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingMd),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dimens.spacingMd),
        ) {
            ActionButton(onClick = onBack, icon = TnIcons.arrowLeft, contentDescription = "Back")
            Text("Plugins", style = MaterialTheme.typography.titleLarge)
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(dimens.spacingSm)) {
            // Cards are keyed by plugin id, so each card keeps its state when the list changes.
            items(viewModel.plugins, key = { it.id }) { plugin ->
                Surface(
                    shape = LocalTnShapes.current.lg,
                    color = MaterialTheme.colorScheme.surfaceContainer,
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(dimens.cardPadding),
                        verticalArrangement = Arrangement.spacedBy(dimens.spacingSm),
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(dimens.spacingMd),
                        ) {
                            Icon(plugin.icon, contentDescription = null, modifier = Modifier.size(dimens.iconMd))
                            Column(Modifier.weight(1f)) {
                                Text(plugin.displayName, style = MaterialTheme.typography.titleMedium)
                                Text(
                                    plugin.description,
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                            // The switch shows whether the id is in the enabled set and sends the
                            // new value to setEnabled. The semantics give the unlabeled switch a
                            // spoken name that includes the plugin's name.
                            ActionSwitch(
                                checked = plugin.id in enabled,
                                onCheckedChange = { viewModel.setEnabled(plugin.id, it) },
                                modifier = Modifier.semantics { contentDescription = "Enable ${plugin.displayName}" },
                            )
                        }
                        // Only the id is sent. Whether a panel is open is decided entirely by the
                        // expandedId flow.
                        ActionTextButton(
                            onClickListener = { viewModel.toggleSettings(plugin.id) },
                            icon = TnIcons.settings,
                            text = "Settings",
                            contentDescription = null,
                        )
                        // A panel shows only while expandedId equals this card's id.
                        // plugin.Settings() is composed only while visible and animates in and
                        // out.
                        AnimatedVisibility(visible = expandedId == plugin.id) {
                            plugin.Settings()
                        }
                    }
                }
            }
        }
    }
}
