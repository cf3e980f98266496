/*
 * Keeps the added repository ids, in insertion order and without duplicates, both in a StateFlow
 * and as one newline-separated string in SharedPreferences.
 */
package com.dordevex.tool_neuron.repo

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/** The model repositories the user added, kept in SharedPreferences. */
@Singleton
class RepositoryDataStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("repositories", Context.MODE_PRIVATE)
    private val _repositories = MutableStateFlow(
        prefs.getString(KEY, "").orEmpty().split('\n').filter { it.isNotEmpty() }
    )
    val repositories: StateFlow<List<String>> = _repositories.asStateFlow()

    fun add(repoId: String) {
        // An id already present changes nothing, so the list never holds duplicates.
        if (repoId in _repositories.value) return
        _repositories.value += repoId
        prefs.edit().putString(KEY, _repositories.value.joinToString("\n")).apply()
    }

    private companion object { const val KEY = "ids" }
}
