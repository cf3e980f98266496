/*
 * Sets up a working directory with a model file for every catalog entry and one search page, and
 * starts HubStandIn and WebStandIn over them. It passes their URLs through system properties and
 * registers a binder for InferenceService, all before any activity launches. It then prints the
 * semantics tree after the intro and after each step. The test makes no assertions: it only
 * reports what the screen shows, and the finally block stops both servers even when a step throws.
 */
package com.dordevex.tool_neuron

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.activity.MainActivity
import com.dordevex.tool_neuron.repo.ModelCatalog
import com.dordevex.tool_neuron.service.InferenceService
import com.dordevex.tool_neuron.stubs.HubStandIn
import com.dordevex.tool_neuron.stubs.WebStandIn
import java.io.File
import java.nio.file.Files
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start under Robolectric (Android's stand-in here): the hub and web stand-ins from stubs/ run on
 * 127.0.0.1, the inference service is registered for binding, the launcher activity starts, waits past the intro
 * and prints the screen. `-Dsteps="click:App password;click:1;type:Message=Hello;wait:3000;restart"` drives it
 * further, printing the screen after each step.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * An empty compose rule owns no activity and attaches to whatever ActivityScenario launches,
     * which lets the restart step close the activity and launch a new one.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A new temporary directory on every run, so files from earlier runs never show up in the
        // hub.
        val work = Files.createTempDirectory("neuron-start").toFile()
        val hub = HubStandIn(File(work, "hub"))
        // Each file goes under hub/<repoId>/<fileName>. For example, repoId "t/tiny" with fileName
        // "tiny.gguf" gives hub/t/tiny/tiny.gguf.
        ModelCatalog(app).models.forEach { HubStandIn.writeGguf(File(work, "hub/${it.repoId}/${it.fileName}"), it.name) }
        val pages = File(work, "pages").apply { mkdirs() }
        File(pages, "kotlin.html").writeText(
            "<html><head><title>Kotlin coroutines</title></head><body><p>Coroutines let Kotlin code " +
                "suspend without blocking a thread.</p></body></html>"
        )
        val web = WebStandIn(pages)
        // start returns the base URL the server listens on. The search property gets "/search"
        // appended to its own server's URL.
        System.setProperty("toolneuron.hub.url", hub.start())
        System.setProperty("toolneuron.search.url", web.start() + "/search")
        val cn = ComponentName(app, InferenceService::class.java)
        // Maps the component to the binder from a created service instance, so any bindService
        // call for InferenceService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
            cn, Robolectric.buildService(InferenceService::class.java).create().get().onBind(Intent().setComponent(cn))
        )
        try {
            var scenario = ActivityScenario.launch(MainActivity::class.java)
            println("== intro"); printScreen()
            // 2500 ms on the compose clock carries the screen past the intro before the first
            // print.
            rule.mainClock.advanceTimeBy(2500); rule.waitForIdle()
            println("== start destination"); printScreen()
            // A missing property becomes an empty string, and blank pieces are dropped, so no
            // steps means only the two prints above.
            System.getProperty("steps").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
                val (verb, arg) = (step.split(':', limit = 2) + "").let { it[0].trim() to it[1] }
                // An unknown verb does nothing, but the screen is still printed after it.
                when (verb) {
                    "click" -> (hasText(arg) or hasContentDescription(arg)).let { target ->
                        rule.waitUntil(5000) { rule.onAllNodes(target, true).fetchSemanticsNodes().isNotEmpty() }
                        rule.onAllNodes(target, useUnmergedTree = true)[0].performClick()
                    }
                    "type" -> arg.split('=', limit = 2).let { (field, text) ->
                        rule.onNode(hasSetTextAction() and hasText(field, substring = true)).performTextInput(text)
                    }
                    "wait" -> { rule.mainClock.advanceTimeBy(arg.toLong()); Thread.sleep(200) }
                    "restart" -> {
                        // Closing and relaunching creates a new activity, which goes through the
                        // intro again and is skipped past it the same way.
                        scenario.close()
                        scenario = ActivityScenario.launch(MainActivity::class.java)
                        rule.mainClock.advanceTimeBy(2500)
                    }
                }
                rule.waitForIdle()
                println("== after $step"); printScreen()
            }
            scenario.close()
        } finally {
            hub.stop(); web.stop()
        }
    }

    private fun printScreen() {
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { print(it, "  ") }
    }

    private fun print(node: SemanticsNode, indent: String) {
        // A right edge at or left of zero means the node lies wholly off the left of the screen.
        // Returning here also skips all its children.
        if (node.boundsInRoot.right <= 0f) return // off screen, like a closed drawer
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: ""
        val desc = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()
        val edit = node.config.getOrNull(SemanticsProperties.EditableText)?.text
        // Each printed line holds the text, then the [description], then the <edited text>. Nodes
        // with none of these print nothing but still visit their children. Children keep the same
        // indent, so the output is a flat list.
        listOfNotNull(texts.takeIf { it.isNotEmpty() }, desc?.let { "[$it]" }, edit?.let { "<$it>" })
            .takeIf { it.isNotEmpty() }?.let { println(indent + it.joinToString(" ")) }
        node.children.forEach { print(it, indent) }
    }
}
