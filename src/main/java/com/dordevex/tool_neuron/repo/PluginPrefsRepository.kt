/*
 * Keeps the set of enabled plug-in ids, mirrored in a StateFlow, and one config string per plug-in
 * under keys of the form config_ plus the id, all in one private SharedPreferences file.
 */
package com.dordevex.tool_neuron.repo

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Which plug-ins are enabled, and each plug-in's config JSON, kept in SharedPreferences. */
@Singleton
class PluginPrefsRepository @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("plugin_prefs", Context.MODE_PRIVATE)

    /**
     * toSet gives the flow its own set, separate from the object SharedPreferences returned.
     */
    private val _enabled = MutableStateFlow(prefs.getStringSet(KEY_ENABLED, null).orEmpty().toSet())
    val enabled: StateFlow<Set<String>> = _enabled.asStateFlow()

    fun isEnabled(id: String): Boolean = id in _enabled.value

    fun setEnabled(id: String, on: Boolean) {
        // The StateFlow does not re-emit an equal set, so enabling an already enabled id notifies
        // no one, though the set is still written.
        val next = if (on) _enabled.value + id else _enabled.value - id
        prefs.edit().putStringSet(KEY_ENABLED, next).apply()
        _enabled.value = next
    }

    fun getConfig(id: String): String? = prefs.getString(CONFIG_PREFIX + id, null)

    fun setConfig(id: String, json: String) {
        prefs.edit().putString(CONFIG_PREFIX + id, json).apply()
    }

    private companion object {
        const val KEY_ENABLED = "enabled_plugins"
        const val CONFIG_PREFIX = "config_"
    }
}
