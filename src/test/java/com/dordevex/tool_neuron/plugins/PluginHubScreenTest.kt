/*
 * Renders PluginHubScreen on its own with a WebPlugin and checks that both the hub's toggle and
 * its Settings reach the plugin. The search address comes from the system property
 * toolneuron.search.url, pointed at a WebStandIn server. The test reads the User-Agent that server
 * saw on each web_search call. Toggling writes the enabled flag through the PluginPrefsRepository
 * the plugin shares. Picking a browser profile in Settings changes the agent sent on the next
 * request. The finally block clears the property and stops the server even when an assertion
 * fails.
 */
package com.dordevex.tool_neuron.plugins

import android.app.Application
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.plugin.PluginRegistry
import com.dordevex.tool_neuron.plugin.web.WebPlugin
import com.dordevex.tool_neuron.repo.PluginPrefsRepository
import com.dordevex.tool_neuron.stubs.WebStandIn
import com.dordevex.tool_neuron.ui.screens.plugin_hub.PluginHubScreen
import com.dordevex.tool_neuron.ui.theme.ToolNeuronTheme
import com.dordevex.tool_neuron.viewmodel.PluginHubViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginHubScreenTest {
    @get:Rule val rule = createComposeRule()
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun hubEnablesThePluginAndItsProfileReachesTheServer() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val prefs = PluginPrefsRepository(context)
        val plugin = WebPlugin(context, prefs)
        val server = WebStandIn(tmp.newFolder())
        // start returns the server's base address, and /search is appended to it to form the
        // search URL.
        System.setProperty("toolneuron.search.url", server.start() + "/search")
        var backed = false
        try {
            rule.setContent {
                ToolNeuronTheme {
                    PluginHubScreen(onBack = { backed = true }, viewModel = PluginHubViewModel(PluginRegistry(listOf(plugin)), prefs))
                }
            }
            rule.onNodeWithText("Plugins").assertExists()
            rule.onNodeWithText("Web").assertExists()
            // The Web plugin's switch is the only toggleable node on the hub here.
            rule.onNode(isToggleable()).performClick()
            assertTrue(prefs.isEnabled("web"))

            runBlocking { plugin.execute("web_search", """{"query":"x"}""") }
            // The default profile sends an agent containing Chrome/116. After Firefox 117 is
            // picked in Settings, the next call sends Firefox/117.
            assertTrue(server.lastUserAgent!!.contains("Chrome/116"))
            rule.onNodeWithText("Settings").performClick()
            rule.onNodeWithText("Firefox 117").performClick()
            runBlocking { plugin.execute("web_search", """{"query":"x"}""") }
            assertTrue(server.lastUserAgent!!.contains("Firefox/117"))

            rule.onNodeWithContentDescription("Back").performClick()
            assertTrue(backed)
        } finally {
            System.clearProperty("toolneuron.search.url")
            server.stop()
        }
    }
}
