package com.dordevex.tool_neuron.screens

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.ui.screens.guide.AppGuideScreen
import com.dordevex.tool_neuron.ui.theme.ToolNeuronTheme
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppGuideScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun showsSectionsAndBackCallsOnBack() {
        // A bare host activity; the manifest declares only the app's own.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        var backed = false
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent { ToolNeuronTheme { AppGuideScreen(onBack = { backed = true }) } }
        }
        rule.onNodeWithText("App Guide").assertExists()
        listOf("Models and the store", "Chatting", "Filtering the store", "Voice", "Privacy").forEach {
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(it))
            rule.onNodeWithText(it).assertExists()
        }
        rule.onNodeWithContentDescription("Back").performClick()
        assertTrue(backed)
    }
}
