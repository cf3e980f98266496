/*
 * Exposes the registry's plug-ins, the enabled set from preferences, and which plug-in's settings
 * panel is open. Changes to the enabled flags go straight to the preferences repository.
 */
package com.dordevex.tool_neuron.viewmodel

import androidx.lifecycle.ViewModel
import com.dordevex.tool_neuron.plugin.PluginRegistry
import com.dordevex.tool_neuron.plugin.api.Plugin
import com.dordevex.tool_neuron.repo.PluginPrefsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The plug-in hub: the plug-ins, their enabled flags, and whose settings are open. */
@HiltViewModel
class PluginHubViewModel @Inject constructor(
    private val registry: PluginRegistry,
    private val prefs: PluginPrefsRepository,
) : ViewModel() {

    /**
     * This is a getter, so each read returns the registry's current list.
     */
    val plugins: List<Plugin> get() = registry.plugins

    val enabled: StateFlow<Set<String>> = prefs.enabled

    private val _expandedId = MutableStateFlow<String?>(null)
    val expandedId: StateFlow<String?> = _expandedId.asStateFlow()

    fun setEnabled(id: String, on: Boolean) = prefs.setEnabled(id, on)

    /**
     * Tapping the open plug-in closes it, and any other id replaces it, so at most one panel is
     * open at a time.
     */
    fun toggleSettings(id: String) = _expandedId.update { if (it == id) null else id }
}
