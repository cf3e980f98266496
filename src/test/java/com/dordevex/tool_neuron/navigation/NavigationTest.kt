/*
 * Starts MainActivity on Home by marking onboarding and model setup done in AppPreferences. Each
 * test then opens routes from the controls that lead to them and goes Back. The helper tap finds a
 * node by content description, or by text when asked, and clicks the first match. The helper shows
 * waits for text as a substring in the unmerged tree. Home counts as reached when the text Message
 * is on screen. The chat test relies on the drawer labelling each chat's Rename and Delete buttons
 * with the chat's title.
 */
package com.dordevex.tool_neuron.navigation

import android.app.Application
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.activity.MainActivity
import com.dordevex.tool_neuron.data.AppPreferences
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each route opens from the control that leads to it, and Back returns to Home. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Runs before each test. No PIN is set here, so with both flags done the activity opens on
     * Home rather than the unlock screen.
     */
    @Before
    fun startAtHome() {
        AppPreferences(ApplicationProvider.getApplicationContext<Application>()).apply {
            onboardingDone = true
            modelSetupDone = true
        }
        ActivityScenario.launch(MainActivity::class.java)
        rule.mainClock.advanceTimeBy(2500)
        rule.waitForIdle()
    }

    /** Taps the button described by [label], or the item whose text is [label]. */
    private fun tap(label: String, byText: Boolean = false) {
        val matcher = if (byText) hasText(label) else hasContentDescription(label)
        // Waits up to 3000 ms for a match, then clicks the first one, since a label may appear on
        // more than one node.
        rule.waitUntil(3000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(matcher)[0].performClick()
        rule.waitForIdle()
    }

    private fun shows(text: String) {
        rule.waitUntil(3000) { rule.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun topBarAndBottomBarRoutesOpenAndBackReturns() {
        // Each pair is a control and a text its route shows. Plugins is matched by text, the
        // others by content description.
        listOf("Model store" to "Search models", "App guide" to "App Guide", "Terminal" to "type a command", "Plugins" to "Web")
            .forEach { (control, content) ->
                tap(control, byText = control == "Plugins")
                shows(content)
                tap("Back")
                shows("Message")
            }
    }

    @Test
    fun drawerItemsOpenTheirRoutes() {
        // Drawer items are matched by text after Menu opens the drawer. The Terminal guide route
        // is recognised by the text cd.
        listOf("Manage models" to "Search models", "App guide" to "App Guide", "Terminal guide" to "cd")
            .forEach { (item, content) ->
                tap("Menu")
                tap(item, byText = true)
                shows(content)
                tap("Back")
                shows("Message")
            }
    }

    @Test
    fun drawerMakesRenamesAndDeletesAChat() {
        tap("Menu")
        tap("New chat")
        tap("Menu")
        // The rename button's description joins Rename with the chat title, here New chat.
        tap("Rename New chat")
        // The edit field starts out holding the current title, and performTextReplacement swaps
        // all of it for Plans.
        rule.onNode(hasSetTextAction() and hasText("New chat")).performTextReplacement("Plans")
        tap("Save")
        shows("Plans")
        tap("Delete Plans")
        // Passes once no node shows Plans, meaning the deleted chat is gone from the drawer.
        rule.waitUntil(3000) { rule.onAllNodes(hasText("Plans")).fetchSemanticsNodes().isEmpty() }
    }
}
