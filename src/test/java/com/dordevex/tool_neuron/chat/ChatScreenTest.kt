/*
 * Drives the chat screen only through semantics nodes. Preferences mark onboarding and model setup
 * as done before launch, a model file is written and marked installed, and the service binder is
 * registered for binding. Sending before any model is loaded must show an error. Choosing the
 * model in the Actions window must load it, which the test detects by the Unload entry appearing.
 * A second message must then show a reply quoting it, followed by a Regenerate entry.
 */
package com.dordevex.tool_neuron.chat

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.activity.MainActivity
import com.dordevex.tool_neuron.data.AppPreferences
import com.dordevex.tool_neuron.model.ModelInfo
import com.dordevex.tool_neuron.repo.ModelRepository
import com.dordevex.tool_neuron.service.InferenceService
import com.dordevex.tool_neuron.stubs.HubStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Chatting as a user does: pick the installed model in the action window, type, send, read the reply. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Polls for up to 10 s for any node in the unmerged tree whose text contains the given string.
     * If none appears in time, waitUntil fails the test.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aMessageSentToTheLoadedModelGetsItsReply() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Written before launch, so the app skips onboarding and model setup and opens on the
        // chat.
        AppPreferences(app).apply { onboardingDone = true; modelSetupDone = true }
        val model = ModelInfo("t/tiny", "Tiny Chat", "t/tiny", "tiny.gguf")
        // The model file is written at the repository's own path for this model, so loading finds
        // it.
        ModelRepository(app).apply { HubStandIn.writeGguf(modelFile(model), "Tiny Chat"); markInstalled(model) }
        val cn = ComponentName(app, InferenceService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            cn, Robolectric.buildService(InferenceService::class.java).create().get().onBind(Intent().setComponent(cn))
        )
        ActivityScenario.launch(MainActivity::class.java).use {
            // Moves the compose clock past the intro so the message field exists.
            rule.mainClock.advanceTimeBy(2500)
            rule.onNode(hasSetTextAction() and hasText("Message")).performTextInput("Hi")
            rule.onNodeWithContentDescription("Send").performClick()
            // The first send has no loaded model, so the error text is the expected result.
            waitFor("Error: No model loaded")
            rule.onNodeWithContentDescription("Actions").performClick()
            waitFor("Tiny Chat")
            rule.onNodeWithText("Tiny Chat").performClick()
            // The test treats the Unload entry as its sign that loading has finished.
            waitFor("Unload")
            rule.onNode(hasSetTextAction() and hasText("Message")).performTextInput("Hello there")
            rule.onNodeWithContentDescription("Send").performClick()
            // The reply must quote the sent text exactly, including the quotation marks.
            waitFor("You said \"Hello there\"")
            waitFor("Regenerate")
        }
    }
}
