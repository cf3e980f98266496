/*
 * Uses the service only through its binder interface, as a client would. bind registers the
 * service's binder, binds with a minimal connection and idles the main looper so the connection
 * callback runs. load and ask turn the asynchronous callbacks into return values with a
 * CountDownLatch and fail if no answer arrives within 5 s. One test covers loading, system prompt
 * and thinking, token limits, stopping, tool calls, clearing tools and unloading; the other covers
 * files that cannot be loaded.
 */
package com.dordevex.tool_neuron.chat

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.service.IGenerationCallback
import com.dordevex.tool_neuron.service.IInferenceService
import com.dordevex.tool_neuron.service.IModelLoadCallback
import com.dordevex.tool_neuron.service.InferenceService
import com.dordevex.tool_neuron.stubs.HubStandIn
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The inference service as a client binds and calls it. */
@RunWith(RobolectricTestRunner::class)
class InferenceServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun bind(): IInferenceService {
        val cn = ComponentName(app, InferenceService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            cn, Robolectric.buildService(InferenceService::class.java).create().get().onBind(Intent().setComponent(cn))
        )
        // Filled in by the connection callback; the non-null assertion below throws if the idle
        // did not deliver it.
        var svc: IInferenceService? = null
        app.bindService(Intent(app, InferenceService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) { svc = IInferenceService.Stub.asInterface(binder) }
            override fun onServiceDisconnected(name: ComponentName?) {}
        }, Context.BIND_AUTO_CREATE)
        // Runs the posted connection callback, so svc is set before returning.
        shadowOf(Looper.getMainLooper()).idle()
        return svc!!
    }

    private fun IInferenceService.load(file: File): String {
        // A count of one, released by whichever callback arrives first.
        val done = CountDownLatch(1)
        var result = ""
        loadModel(file.path, "{}", object : IModelLoadCallback.Stub() {
            override fun onSuccess(modelInfoJson: String) { result = modelInfoJson; done.countDown() }
            override fun onError(message: String) { result = "error: $message"; done.countDown() }
        })
        // Fails the test if neither callback arrives within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return result
    }

    /** Runs one generation; returns the tokens (or "tool name args" / "error: message"). */
    private fun IInferenceService.ask(messagesJson: String, maxTokens: Int = 100, stopAfter: Int = -1): List<String> {
        val done = CountDownLatch(1)
        val out = mutableListOf<String>()
        val svc = this
        generateMultiTurn(messagesJson, maxTokens, object : IGenerationCallback.Stub() {
            // With the default of -1 the size never matches, so nothing stops. With stopAfter = 2,
            // stopGeneration is called from inside the second onToken.
            override fun onToken(token: String) { out += token; if (out.size == stopAfter) svc.stopGeneration() }
            override fun onToolCall(name: String, argsJson: String) { out += "tool $name $argsJson" }
            // Only completion or an error ends the wait. A tool call just adds its entry, and
            // completion follows it.
            override fun onComplete() = done.countDown()
            override fun onError(message: String) { out += "error: $message"; done.countDown() }
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return out
    }

    /**
     * Three turns ending with "Hello there", so the reply can quote the last user message and
     * count the turns.
     */
    private val hello = """[{"role":"user","content":"Hi"},{"role":"assistant","content":"Hello"},{"role":"user","content":"Hello there"}]"""

    @Test
    fun loadsAGgufModelAndStreamsTheReply() {
        val svc = bind()
        val file = File(app.filesDir, "tiny.gguf").also { HubStandIn.writeGguf(it, "Tiny Chat") }
        assertTrue(svc.load(file).contains("\"name\":\"Tiny Chat\""))
        assertTrue(svc.isModelLoaded)

        svc.setSystemPrompt("Be brief")
        svc.setThinkingEnabled(true)
        val text = svc.ask(hello).joinToString("")
        // With thinking on, the reply opens with a <think> block and closes it before the answer.
        assertTrue(text, text.startsWith("<think>") && text.contains("</think>"))
        // The reply quotes the system prompt and the last user message, and mentions "turn 2".
        assertTrue(text, text.contains("Be brief") && text.contains("\"Hello there\"") && text.contains("turn 2"))

        // maxTokens = 3 yields exactly 3 tokens. stopAfter = 2 yields exactly 2, so no token
        // arrives after stopGeneration.
        assertEquals(3, svc.ask(hello, maxTokens = 3).size)
        assertEquals(2, svc.ask(hello, stopAfter = 2).size)

        svc.setToolsJson("""[{"type":"function","function":{"name":"web_search","description":"Search",""" +
            """"parameters":{"type":"object","properties":{"query":{"type":"string"}}}}}]""")
        // With a web_search tool set, this prompt produces only a tool call with the query
        // "kotlin" and no tokens.
        assertEquals(listOf("tool web_search {\"query\":\"kotlin\"}"), svc.ask("""[{"role":"user","content":"search for kotlin"}]"""))
        svc.clearTools()
        // After clearTools the same prompt streams tokens instead of calling a tool.
        assertFalse(svc.ask("""[{"role":"user","content":"search for kotlin"}]""")[0].startsWith("tool"))

        svc.unloadModel()
        // After unloading, generating reports an error instead of producing tokens.
        assertEquals(listOf("error: No model loaded"), svc.ask(hello))
    }

    @Test
    fun aFileThatIsNoGgufModelFailsWithAMessage() {
        val svc = bind()
        val file = File(app.filesDir, "notes.gguf").apply { writeText("just some notes") }
        // A file without GGUF content fails with a message naming the file, and no model stays
        // loaded.
        assertEquals("error: Not a GGUF model file: notes.gguf", svc.load(file))
        assertFalse(svc.isModelLoaded)
        // A missing file fails with a message that starts with "Model file not found".
        assertTrue(svc.load(File(app.filesDir, "missing.gguf")).startsWith("error: Model file not found"))
    }
}
