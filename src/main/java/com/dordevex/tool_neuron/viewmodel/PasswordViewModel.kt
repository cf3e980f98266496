/*
 * Holds the unlock screen's PIN entry, error and unlocked flag, and checks the entry with
 * SecurityManager.verifyPin. verifyPassword runs synchronously: it updates unlocked or the error
 * first, then announces the result on verificationComplete.
 */
package com.dordevex.tool_neuron.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevex.tool_neuron.data.SecurityManager
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/** Unlock screen: checks the typed PIN against the stored one. */
@HiltViewModel
class PasswordViewModel @Inject constructor(
    private val securityManager: SecurityManager
) : ViewModel() {

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _isVerifying = MutableStateFlow(false)
    val isVerifying: StateFlow<Boolean> = _isVerifying.asStateFlow()

    private val _unlocked = MutableStateFlow(false)
    val unlocked: StateFlow<Boolean> = _unlocked.asStateFlow()

    /**
     * The flow has no replay, so a result emitted while nothing collects is lost; unlocked keeps
     * the lasting outcome.
     */
    private val _verificationComplete = MutableSharedFlow<Boolean>()
    /** Emits each verification's result. */
    val verificationComplete: SharedFlow<Boolean> = _verificationComplete.asSharedFlow()

    fun updatePassword(value: String) {
        _password.value = value
    }

    /** A right PIN unlocks; a wrong one sets an error and clears the entry. */
    fun verifyPassword() {
        _isVerifying.value = true
        val ok = securityManager.verifyPin(_password.value)
        if (ok) {
            _unlocked.value = true
        } else {
            // The error stays until clearError is called, since typing does not clear it.
            _error.value = "Wrong password"
            _password.value = ""
        }
        _isVerifying.value = false
        // Emitting in a coroutine keeps verifyPassword non-suspending while the shared flow's emit
        // is free to suspend.
        viewModelScope.launch { _verificationComplete.emit(ok) }
    }

    /**
     * Only the length is checked, with 4 as the minimum, the same rule the setup step uses.
     */
    fun canSubmit(): Boolean = _password.value.length >= 4 && !_isVerifying.value

    fun clearError() {
        _error.value = null
    }
}
