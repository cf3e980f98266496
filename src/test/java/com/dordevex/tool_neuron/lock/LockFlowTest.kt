/*
 * Drives the lock screens through MainActivity under Robolectric, tapping keys by their visible
 * text as a user would, then checks what was saved in AppPreferences. Each test starts the
 * activity with launch and moves through screens with tap, which waits for every label before
 * clicking it. The first test goes from a fresh start to a saved PIN. The second writes finished
 * setup flags and a PIN before launching, so the activity opens on the unlock screen.
 */
package com.dordevex.tool_neuron.lock

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.activity.MainActivity
import com.dordevex.tool_neuron.data.AppPreferences
import com.dordevex.tool_neuron.data.SecurityManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The lock jobs as a user runs them, from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LockFlowTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Application>())

    /**
     * The 2500 ms advance of the Compose main clock runs before any wait or tap, so every test
     * begins after that much virtual time.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { rule.mainClock.advanceTimeBy(2500) }

    /**
     * Searches the unmerged tree so text inside merged nodes, such as a key's digit, still counts.
     * Fails after 5000 ms if the text never appears.
     */
    private fun waitFor(text: String) = rule.waitUntil(5000) {
        rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Labels are tapped in order, each awaited first and followed by waitForIdle, so a screen
     * change from one tap settles before the next label is looked up.
     */
    private fun tap(vararg texts: String) = texts.forEach {
        waitFor(it)
        rule.onNodeWithText(it).performClick()
        rule.waitForIdle()
    }

    @Test
    fun firstRunSetsAPinThenShowsModelSetup() {
        launch().use {
            // The confirmation 1235 differs from 1234, so the confirm step rejects it before the
            // retry below.
            tap("App password", "1", "2", "3", "4", "Next", "1", "2", "3", "5", "Confirm")
            waitFor("Passwords do not match")
            tap("1", "2", "3", "4", "Confirm")
            waitFor("Set up a model")
        }
        // These run after the scenario closes and read what the flow wrote to preferences.
        assertTrue(prefs.onboardingDone)
        assertTrue(SecurityManager(prefs).verifyPin("1234"))
    }

    @Test
    fun unlockNeedsTheRightPin() {
        prefs.onboardingDone = true
        prefs.modelSetupDone = true
        SecurityManager(prefs).setPin("1234")
        launch().use {
            tap("0", "0", "0", "0", "Unlock")
            waitFor("Wrong password")
            tap("1", "2", "3", "4", "Unlock")
            // The text Message is how these tests recognise Home, so seeing it means the unlock
            // got through.
            waitFor("Message")
        }
    }
}
