/*
 * Drives the model store through MainActivity against a HubStandIn server that serves files from a
 * temporary folder. The server's address goes into the system property toolneuron.hub.url. launch
 * writes one model file, starts the hub, marks onboarding done and sets modelSetupDone before
 * starting the activity. As a result, the first test lands on model setup and the second on Home.
 * Success is judged both on screen and from ModelRepository's installed list. stopHub stops the
 * server and clears the property after each test.
 */
package com.dordevex.tool_neuron.store

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.activity.MainActivity
import com.dordevex.tool_neuron.data.AppPreferences
import com.dordevex.tool_neuron.model.ModelInfo
import com.dordevex.tool_neuron.repo.ModelCatalog
import com.dordevex.tool_neuron.repo.ModelRepository
import com.dordevex.tool_neuron.stubs.HubStandIn
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Model setup's core download, and the store route from Home's top bar: catalog, filter, download. */
@RunWith(RobolectricTestRunner::class)
class ModelStoreScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val root = Files.createTempDirectory("hub").toFile()
    private val hub = HubStandIn(root)

    @After fun stopHub() { hub.stop(); System.clearProperty("toolneuron.hub.url") }

    /**
     * Matches text as a substring and allows 10 seconds, more than the other UI waits, because
     * some of these texts follow a download.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Serves [model] from the hub stand-in and starts the app past onboarding. */
    private fun launch(model: ModelInfo, modelSetupDone: Boolean) {
        // Writes a GGUF file carrying the model's name at repoId/fileName under the hub's root,
        // the only file the hub then serves.
        HubStandIn.writeGguf(File(root, "${model.repoId}/${model.fileName}"), model.name)
        System.setProperty("toolneuron.hub.url", hub.start())
        AppPreferences(app).apply { onboardingDone = true; this.modelSetupDone = modelSetupDone }
        ActivityScenario.launch(MainActivity::class.java)
        rule.mainClock.advanceTimeBy(2500)
        rule.waitForIdle()
    }

    @Test
    fun modelSetupDownloadsCoreModelAndGoesHome() {
        // The core model is picked from the catalog by its id prefix, and it is the one file the
        // hub serves for this test.
        val core = ModelCatalog(app).models.first { it.id.startsWith("qwen2.5-0.5b-instruct") }
        launch(core, modelSetupDone = false)
        waitForText("Set up a model")
        // A store filter that hides the core model must not stop its download.
        rule.onNodeWithText("Browse all models").performClick()
        rule.onNode(hasSetTextAction() and hasText("Search models")).performTextInput("llama")
        waitForText("TinyLlama")
        rule.onNode(hasContentDescription("Back")).performClick()
        waitForText("Set up a model")
        rule.onNodeWithText("Download core model").performClick()
        // Idles the main looper inside the wait so work posted there during the download runs.
        // Passes when the repository lists exactly the core model.
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ModelRepository(app).installedModels.value == listOf(core)
        }
        // After the download the app moves on to Home and records model setup as done.
        waitForText("Message")
        assertTrue(AppPreferences(app).modelSetupDone)
    }

    @Test
    fun storeListsCatalogFiltersAndDownloads() {
        val catalog = ModelCatalog(app).models
        val model = catalog.first { it.id.startsWith("smollm2") }
        launch(model, modelSetupDone = true)

        // More than one node may carry the Model store description, so the first is clicked.
        rule.onAllNodes(hasContentDescription("Model store"))[0].performClick()
        // The store opens on the whole catalog, so its first entry is on screen.
        waitForText(catalog.first().name)

        rule.onNode(hasSetTextAction() and hasText("Search models")).performTextInput("SmolLM2")
        waitForText(model.name)
        // This relies on the first catalog entry not matching SmolLM2, so the filter hides it.
        rule.onNodeWithText(catalog.first().name).assertDoesNotExist()
        rule.onNodeWithText("Download").performClick()
        waitForText("Installed")
        // Once the model is installed its Download button is gone, and the repository lists only
        // this model.
        rule.onNodeWithText("Download").assertDoesNotExist()
        assertEquals(listOf(model), ModelRepository(app).installedModels.value)
    }
}
