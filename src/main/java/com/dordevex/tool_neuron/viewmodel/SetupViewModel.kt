/*
 * Holds the first-run lock setup's state: the chosen mode, two PIN entries, which entry step is
 * shown, and an error. The screen moves from mode choice to the first entry, then to the confirm
 * entry. submitPassword advances through these steps and finally stores the PIN, while
 * completeWithNoLock takes the other path.
 */
package com.dordevex.tool_neuron.viewmodel

import androidx.lifecycle.ViewModel
import com.dordevex.tool_neuron.data.AppPreferences
import com.dordevex.tool_neuron.data.SecurityManager
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

/** First-run lock setup: pick a lock mode, and for "app_password" type a PIN twice. */
@HiltViewModel
class SetupViewModel @Inject constructor(
    private val prefs: AppPreferences,
    private val security: SecurityManager
) : ViewModel() {

    private val _selectedMode = MutableStateFlow<String?>(null)
    val selectedMode: StateFlow<String?> = _selectedMode.asStateFlow()

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    private val _confirmPassword = MutableStateFlow("")
    val confirmPassword: StateFlow<String> = _confirmPassword.asStateFlow()

    private val _isConfirmStep = MutableStateFlow(false)
    val isConfirmStep: StateFlow<Boolean> = _isConfirmStep.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun selectMode(mode: String) {
        _selectedMode.value = mode
    }

    fun updatePassword(value: String) {
        _password.value = value
        // Any edit clears a shown mismatch error.
        _error.value = null
    }

    fun updateConfirmPassword(value: String) {
        _confirmPassword.value = value
        _error.value = null
    }

    /**
     * Resets every field, so returning to the mode choice restarts PIN entry from scratch.
     */
    fun goBackToModeSelection() {
        _selectedMode.value = null
        _password.value = ""
        _confirmPassword.value = ""
        _isConfirmStep.value = false
        _error.value = null
    }

    /**
     * First step: with 4+ digits, moves on to the confirm step. Confirm step: a match saves the PIN
     * and the lock mode and returns true; a mismatch sets an error and clears the second entry.
     */
    fun submitPassword(): Boolean {
        if (!_isConfirmStep.value) {
            // An entry shorter than 4 characters stays on the first step and sets no error; only
            // the length is checked.
            if (_password.value.length >= 4) _isConfirmStep.value = true
            return false
        }
        // For example, "1234" then "1243" clears the second entry and stays on the confirm step,
        // keeping the first entry.
        if (_confirmPassword.value != _password.value) {
            _confirmPassword.value = ""
            _error.value = "Passwords do not match"
            return false
        }
        // The PIN is stored before the lock mode, and true is returned only on this path, telling
        // the caller that setup can move on.
        security.setPin(_password.value)
        prefs.lockMode = "app_password"
        return true
    }

    fun completeWithNoLock() {
        // Removes any stored lock before recording the mode "none".
        security.clearLock()
        prefs.lockMode = "none"
    }
}
