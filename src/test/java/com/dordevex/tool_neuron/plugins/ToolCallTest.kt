/*
 * Runs tool calls through ToolCallCoordinator against a local WebStandIn server that serves two
 * HTML pages from a temporary folder. setUp writes the pages, starts the server and points
 * toolneuron.search.url at its /search path before building the coordinator. tearDown clears the
 * property and stops the server. The coordinator offers and runs tools only for plugins enabled in
 * PluginPrefsRepository. Every failure comes back as text starting with Error: rather than as an
 * exception.
 */
package com.dordevex.tool_neuron.plugins

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.plugin.PluginRegistry
import com.dordevex.tool_neuron.plugin.web.WebPlugin
import com.dordevex.tool_neuron.repo.PluginPrefsRepository
import com.dordevex.tool_neuron.stubs.WebStandIn
import com.dordevex.tool_neuron.viewmodel.home_vm.ToolCallCoordinator
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolCallTest {
    @get:Rule val tmp = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var web: WebStandIn
    private lateinit var base: String
    private lateinit var prefs: PluginPrefsRepository
    private lateinit var tools: ToolCallCoordinator

    @Before
    fun setUp() {
        val pages = tmp.newFolder("pages")
        // The page mixes a style block, a script, an entity and runs of spaces, so read_page can
        // be checked to drop the first two and tidy the rest.
        File(pages, "kotlin.html").writeText(
            "<html><head><title>Kotlin notes</title><style>p{color:red}</style></head><body>" +
                "<script>var secret = 1;</script><h1>Coroutines</h1>\n<p>Kotlin coroutines give structured" +
                "   concurrency &amp; more.</p></body></html>"
        )
        // This page holds Kotlin but not coroutines, and the search below for both words must
        // leave it out.
        File(pages, "garden.html").writeText("<html><head><title>Garden tips</title></head><body>Kotlin is an island.</body></html>")
        web = WebStandIn(pages)
        base = web.start()
        System.setProperty("toolneuron.search.url", "$base/search")
        prefs = PluginPrefsRepository(context)
        tools = ToolCallCoordinator(PluginRegistry(listOf(WebPlugin(context, prefs))), prefs)
    }

    @After
    fun tearDown() {
        System.clearProperty("toolneuron.search.url")
        web.stop()
    }

    @Test
    fun enabledPluginToolsAreOfferedAndRunAgainstTheWeb() = runBlocking {
        // While the web plugin is disabled, no tools are offered (null, not an empty list) and a
        // call comes back as error text.
        assertNull(tools.enabledToolsJson())
        assertTrue(tools.runToolCall("web_search", """{"query":"kotlin"}""").startsWith("Error:"))

        prefs.setEnabled("web", true)
        val json = tools.enabledToolsJson()!!
        // Once the plugin is enabled, the JSON names both of its tools.
        assertTrue(json.contains("\"name\":\"web_search\"") && json.contains("\"name\":\"read_page\""))

        val found = tools.runToolCall("web_search", """{"query":"Kotlin coroutines"}""")
        assertTrue(found, found.contains("Kotlin notes") && found.contains("$base/pages/kotlin.html"))
        assertFalse(found.contains("Garden"))

        val page = tools.runToolCall("read_page", """{"url":"$base/pages/kotlin.html"}""")
        // Trace: the title, style and script text are gone, the h1 and paragraph are joined by one
        // space, the run of spaces collapses to one, and &amp; becomes &.
        assertEquals("Coroutines Kotlin coroutines give structured concurrency & more.", page)
    }

    @Test
    fun unknownToolsAndFailedFetchesComeBackAsErrorText() = runBlocking {
        prefs.setEnabled("web", true)
        // Three failures: a tool no plugin offers, a port with nothing listening, and a page the
        // server answers with 404, whose status appears in the message.
        assertTrue(tools.runToolCall("delete_files", "{}").startsWith("Error:"))
        assertTrue(tools.runToolCall("read_page", """{"url":"http://127.0.0.1:1/"}""").startsWith("Error:"))
        assertTrue(tools.runToolCall("read_page", """{"url":"$base/pages/missing.html"}""").startsWith("Error: HTTP 404"))
    }

    @Test
    fun enabledFlagIsKeptForTheNextRepository() {
        // A fresh PluginPrefsRepository on the same context sees each change, so the flag is
        // stored rather than held by one instance.
        prefs.setEnabled("web", true)
        assertTrue(PluginPrefsRepository(context).isEnabled("web"))
        prefs.setEnabled("web", false)
        assertFalse(PluginPrefsRepository(context).isEnabled("web"))
    }
}
