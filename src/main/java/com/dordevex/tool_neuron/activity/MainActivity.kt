/*
 * Shows the app's Compose UI: when created, the activity sets its content to AppScaffold inside
 * ToolNeuronTheme, so every screen drawn in the scaffold inherits the app theme.
 */
package com.dordevex.tool_neuron.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.dordevex.tool_neuron.ui.screens.system_ui.AppScaffold
import com.dordevex.tool_neuron.ui.theme.ToolNeuronTheme
import dagger.hilt.android.AndroidEntryPoint

/** The launcher activity: the app theme around the scaffold. */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ToolNeuronTheme {
                AppScaffold()
            }
        }
    }
}
