/*
 * Decides the start route from stored flags and the lock state, and sets those flags as setup
 * steps finish.
 */
package com.dordevex.tool_neuron.viewmodel

import androidx.lifecycle.ViewModel
import com.dordevex.tool_neuron.data.AppPreferences
import com.dordevex.tool_neuron.data.SecurityManager
import com.dordevex.tool_neuron.model.NavScreens
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Picks where the app goes after the intro and records the finished setup steps. */
@HiltViewModel
class ScaffoldViewModel @Inject constructor(
    private val prefs: AppPreferences,
    private val security: SecurityManager
) : ViewModel() {

    /**
     * The checks run in this order. Unfinished onboarding wins first. A set lock then sends the
     * user to the PIN screen, even if model setup is still pending. Model setup comes next, and
     * Home is the fallback.
     */
    fun resolveStartDestination(): String = when {
        !prefs.onboardingDone -> NavScreens.SetupScreen.route
        security.isLockSet() -> NavScreens.PasswordScreen.route
        !prefs.modelSetupDone -> NavScreens.ModelSetup.route
        else -> NavScreens.HomeScreen.route
    }

    fun markOnboardingComplete() {
        prefs.onboardingDone = true
    }

    fun markModelSetupDone() {
        prefs.modelSetupDone = true
    }
}
