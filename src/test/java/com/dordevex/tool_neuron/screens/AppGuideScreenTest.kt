/*
 * Renders AppGuideScreen on its own and checks its title, a set of section headings and that Back
 * calls onBack.
 */
package com.dordevex.tool_neuron.screens

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.dordevex.tool_neuron.ui.screens.guide.AppGuideScreen
import com.dordevex.tool_neuron.ui.theme.ToolNeuronTheme
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppGuideScreenTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun showsSectionsAndBackCallsOnBack() {
        var backed = false
        rule.setContent { ToolNeuronTheme { AppGuideScreen(onBack = { backed = true }) } }
        rule.onNodeWithText("App Guide").assertExists()
        // Each heading is scrolled into view first, since lower sections may not be composed yet.
        // onNode needs exactly one node with a scroll action.
        listOf("Models and the store", "Chatting", "Filtering the store", "Voice", "Privacy").forEach {
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(it))
            rule.onNodeWithText(it).assertExists()
        }
        // The flag shows that clicking Back reached the onBack callback.
        rule.onNodeWithContentDescription("Back").performClick()
        assertTrue(backed)
    }
}
