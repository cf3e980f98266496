/*
 * Checks the lock rules below the UI: how SecurityManager stores and checks a PIN, how
 * ScaffoldViewModel picks the start route from saved flags, and how SetupViewModel and
 * PasswordViewModel validate what is typed. All of them share one AppPreferences on the
 * Robolectric application context. A PIN or flag written through one object is therefore seen by
 * the others within the same test.
 */
package com.dordevex.tool_neuron.lock

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.data.AppPreferences
import com.dordevex.tool_neuron.data.SecurityManager
import com.dordevex.tool_neuron.model.NavScreens
import com.dordevex.tool_neuron.viewmodel.PasswordViewModel
import com.dordevex.tool_neuron.viewmodel.ScaffoldViewModel
import com.dordevex.tool_neuron.viewmodel.SetupViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LockRulesTest {
    private val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Application>())
    private val security = SecurityManager(prefs)

    @Test
    fun pinIsKeptAsSaltedHash() {
        security.setPin("1234")
        val first = prefs.pinHash
        security.setPin("1234")
        // Setting the same PIN twice stores a different hash, which shows a fresh salt each time,
        // yet verification still accepts the right PIN and refuses another.
        assertNotEquals(first, prefs.pinHash)
        assertTrue(security.verifyPin("1234"))
        assertFalse(security.verifyPin("1235"))
        security.clearLock()
        // After clearLock no PIN is set, so even the old correct PIN fails.
        assertFalse(security.isLockSet())
        assertFalse(security.verifyPin("1234"))
    }

    @Test
    fun startDestinationFollowsSavedState() {
        // The view model is built before the PIN is set, so resolveStartDestination must read the
        // saved state on every call.
        val vm = ScaffoldViewModel(prefs, security)
        security.setPin("1234")
        // Trace of the rules: onboarding not done gives SetupScreen. Done with a PIN gives
        // PasswordScreen. Done without a PIN but with model setup pending gives ModelSetup.
        // Everything done and no PIN gives HomeScreen.
        assertEquals(NavScreens.SetupScreen.route, vm.resolveStartDestination())
        vm.markOnboardingComplete()
        assertEquals(NavScreens.PasswordScreen.route, vm.resolveStartDestination())
        security.clearLock()
        assertEquals(NavScreens.ModelSetup.route, vm.resolveStartDestination())
        vm.markModelSetupDone()
        assertEquals(NavScreens.HomeScreen.route, vm.resolveStartDestination())
    }

    @Test
    fun setupNeedsFourDigitsAndAMatchingConfirmation() {
        val vm = SetupViewModel(prefs, security)
        vm.selectMode("app_password")
        // Three digits are refused without moving to the confirm step. Four digits move to it, but
        // submitPassword still returns false because nothing is saved yet.
        vm.updatePassword("123")
        assertFalse(vm.submitPassword())
        assertFalse(vm.isConfirmStep.value)
        vm.updatePassword("1234")
        assertFalse(vm.submitPassword())
        assertTrue(vm.isConfirmStep.value)
        vm.updateConfirmPassword("1235")
        assertFalse(vm.submitPassword())
        // A mismatch empties only the confirmation field and stores no PIN, so the user types the
        // confirmation again.
        assertEquals("Passwords do not match", vm.error.value)
        assertEquals("", vm.confirmPassword.value)
        assertFalse(security.isLockSet())
        vm.updateConfirmPassword("1234")
        assertTrue(vm.submitPassword())
        assertTrue(security.verifyPin("1234"))
        assertEquals("app_password", prefs.lockMode)
    }

    @Test
    fun noLockClearsASetPin() {
        security.setPin("1234")
        // completeWithNoLock removes a PIN set earlier and records the lock mode none.
        SetupViewModel(prefs, security).completeWithNoLock()
        assertFalse(security.isLockSet())
        assertEquals("none", prefs.lockMode)
    }

    @Test
    fun wrongPinSetsErrorAndRightPinUnlocks() {
        security.setPin("1234")
        val vm = PasswordViewModel(security)
        // Fewer than four digits can't be submitted. A wrong PIN sets the error, empties the field
        // and leaves unlocked false.
        vm.updatePassword("123")
        assertFalse(vm.canSubmit())
        vm.updatePassword("0000")
        vm.verifyPassword()
        assertEquals("Wrong password", vm.error.value)
        assertEquals("", vm.password.value)
        assertFalse(vm.unlocked.value)
        vm.updatePassword("1234")
        assertTrue(vm.canSubmit())
        vm.verifyPassword()
        assertTrue(vm.unlocked.value)
    }
}
