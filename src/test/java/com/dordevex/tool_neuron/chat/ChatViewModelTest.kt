/*
 * Tests HomeViewModel assembled by hand from real repositories, a ModelSessionManager,
 * coordinators and the registered service binder, so every path runs end to end. The repositories
 * are fields built on the application context, so several view models in one test share the same
 * stored data. A fresh ChatRepository reads back what was saved. Each test drives the work by
 * idling the main looper inside until and polling view-model state. withModel and ask are the
 * usual setup steps: load a written model file, then send a message and wait for the assistant's
 * reply.
 */
package com.dordevex.tool_neuron.chat

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.model.ChatMessage
import com.dordevex.tool_neuron.model.ModelInfo
import com.dordevex.tool_neuron.plugin.PluginRegistry
import com.dordevex.tool_neuron.plugin.api.Plugin
import com.dordevex.tool_neuron.plugin.web.WebPlugin
import com.dordevex.tool_neuron.repo.ChatRepository
import com.dordevex.tool_neuron.repo.ModelRepository
import com.dordevex.tool_neuron.repo.PluginPrefsRepository
import com.dordevex.tool_neuron.service.InferenceService
import com.dordevex.tool_neuron.stubs.HubStandIn
import com.dordevex.tool_neuron.stubs.WebStandIn
import com.dordevex.tool_neuron.viewmodel.HomeViewModel
import com.dordevex.tool_neuron.viewmodel.home_vm.GenerationStatus
import com.dordevex.tool_neuron.viewmodel.home_vm.InferenceCoordinator
import com.dordevex.tool_neuron.viewmodel.home_vm.ModelSessionManager
import com.dordevex.tool_neuron.viewmodel.home_vm.ToolCallCoordinator
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat jobs through HomeViewModel with its real repositories, session, coordinators and the bound service. */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    /**
     * Shared by every vm() in a test, so chats and installed models built in one step are seen by
     * the next.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val models = ModelRepository(app)
    private val chats = ChatRepository(app)
    private val pluginPrefs = PluginPrefsRepository(app)

    @Before
    fun registerService() {
        // Runs before each test and before any vm() call, because ModelSessionManager binds in its
        // init block and must find this binder.
        val cn = ComponentName(app, InferenceService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            cn, Robolectric.buildService(InferenceService::class.java).create().get().onBind(Intent().setComponent(cn))
        )
    }

    private fun vm(vararg plugins: Plugin): HomeViewModel {
        // The registry holds only the plug-ins passed in, so vm() with no arguments offers the
        // model no tools.
        val tools = ToolCallCoordinator(PluginRegistry(plugins.toList()), pluginPrefs)
        // Idling the main looper delivers the connection callback, so the session already has its
        // service when vm returns.
        return HomeViewModel(models, chats, ModelSessionManager(app, models), tools, InferenceCoordinator(chats, tools))
            .also { shadowOf(Looper.getMainLooper()).idle() } // the service connects
    }

    /**
     * Each pass idles the main looper, where the view model's coroutines and the connection
     * callbacks run, then sleeps 5 ms so work on other threads can proceed. After 10 s, check
     * throws IllegalStateException("timed out").
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun HomeViewModel.withModel(name: String = "Tiny Chat"): HomeViewModel {
        // The file name follows the display name, e.g. "Tiny Chat.gguf", and the third argument is
        // "t/tiny" for every name.
        val model = ModelInfo("t/$name", name, "t/tiny", "$name.gguf")
        HubStandIn.writeGguf(models.modelFile(model), name)
        models.markInstalled(model)
        loadModel(model)
        // Checked before the looper is idled, so the loading label must be in place as soon as
        // loadModel returns. The name replaces it once the load succeeds.
        assertEquals("Loading…", pillState.value.label)
        until { pillState.value.label == name }
        return this
    }

    private fun HomeViewModel.ask(text: String): List<ChatMessage> {
        send(text)
        // Both conditions are needed: the generation has ended, and the reply has landed as the
        // last message.
        until { !isGenerating.value && messages.value.lastOrNull()?.role == "assistant" }
        return messages.value
    }

    @Test
    fun aSentMessageGetsAStreamedReplyThatIsSaved() {
        val vm = vm().withModel()
        vm.send("Hello there")
        var streamed = ""
        // Records the newest streamed content on each pass, so streamed holds the last snapshot
        // seen before generation ended.
        until { vm.streaming.value?.let { streamed = it.content }; !vm.isGenerating.value }
        // The saved reply may arrive after isGenerating turns false, so the test waits for it
        // separately.
        until { vm.messages.value.size == 2 }
        val reply = vm.messages.value.last()
        assertTrue(streamed.isNotEmpty() && reply.content.startsWith(streamed))
        assertTrue(reply.content, reply.role == "assistant" && reply.content.contains("\"Hello there\""))
        assertNull(vm.streaming.value)
        // The first user message becomes the new chat's title.
        assertEquals(listOf("Hello there"), chats.chats.value.map { it.title })
        // A new repository instance returns the same messages, which shows they were stored, not
        // just held in memory.
        assertEquals(vm.messages.value, ChatRepository(app).messages(vm.currentChatId.value!!))
    }

    @Test
    fun withThinkingOnTheThinkingTextIsKeptApart() {
        val vm = vm().withModel()
        vm.toggleThinking()
        val reply = vm.ask("Why is the sky blue").last()
        assertTrue(reply.thinking.isNotBlank() && !reply.thinking.contains("think>"))
        assertTrue(reply.content, !reply.content.contains("think>") && reply.content.contains("Why is the sky blue"))
    }

    @Test
    fun stopEndsTheReplyEarlyAndKeepsWhatStreamed() {
        val vm = vm().withModel()
        // A complete reply to the same prompt gives the length the stopped reply must fall short
        // of.
        val full = vm.ask("Count these words for me please").last().content
        vm.send("Count these words for me please")
        until { vm.streaming.value?.content.orEmpty().isNotEmpty() }
        // Stops only after some content has streamed, so there is a non-empty partial reply to
        // keep.
        vm.stop()
        until { !vm.isGenerating.value && vm.generationStatus.value == GenerationStatus.Stopped }
        // Four messages: two user messages and two replies, the last one cut short.
        until { vm.messages.value.size == 4 }
        val partial = vm.messages.value.last().content
        assertTrue(partial, partial.isNotEmpty() && partial.length < full.length)
    }

    @Test
    fun regenerateReplacesTheLastReplyAndMessagesCanBeDeleted() {
        val vm = vm().withModel()
        val first = vm.ask("Hello there").last()
        vm.regenerate()
        // The new id tells the regenerated reply apart from the first one. The count stays at 2
        // because the old reply is replaced, not added to.
        until { !vm.isGenerating.value && vm.messages.value.last().let { it.role == "assistant" && it.id != first.id } }
        assertEquals(2, vm.messages.value.size)

        // Deleting the user message leaves only the assistant reply.
        vm.deleteMessage(vm.messages.value.first().id)
        until { vm.messages.value.size == 1 }
        assertEquals("assistant", vm.messages.value.single().role)

        // A blank message starts nothing: after one idle, no generation is running and no message
        // has been added.
        vm.send("   ")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.isGenerating.value)
        assertEquals(1, vm.messages.value.size)
    }

    @Test
    fun statusShowsWhatFailed() {
        // No model is loaded here, so the send fails. The user message is kept and no assistant
        // message is added.
        val vm = vm()
        vm.send("Hello")
        until { vm.generationStatus.value is GenerationStatus.Error }
        assertEquals("Error: No model loaded", vm.generationStatus.value.label)
        assertEquals(listOf("user"), vm.messages.value.map { it.role })

        val bad = ModelInfo("t/bad", "Bad", "t/bad", "bad.gguf")
        // Plain text at the model's path, so the load reaches the service and fails with its
        // message naming the file.
        models.modelFile(bad).apply { parentFile!!.mkdirs() }.writeText("not a model")
        vm.loadModel(bad)
        until { vm.loadError.value != null && !vm.pillState.value.isLoading }
        assertEquals("Not a GGUF model file: bad.gguf", vm.loadError.value)
        // A failed load puts the pill back on its default label.
        assertEquals("No model", vm.pillState.value.label)
    }

    @Test
    fun aToolCallRunsThroughThePluginAndItsResultGoesIntoTheReply() {
        val pages = File(app.cacheDir, "pages").apply { mkdirs() }
        File(pages, "kotlin.html").writeText(
            "<html><head><title>Kotlin coroutines</title></head><body><p>Coroutines suspend without blocking.</p></body></html>"
        )
        val web = WebStandIn(pages)
        // Set before the plug-in runs, so its search goes to this server. The property is cleared
        // in finally so later tests do not see it.
        System.setProperty("toolneuron.search.url", web.start() + "/search")
        try {
            // Enabled before the view model is built, so the web tools are offered with the first
            // request.
            pluginPrefs.setEnabled("web", true)
            val messages = vm(WebPlugin(app, pluginPrefs)).withModel().ask("search for coroutines")
            // The tool result is saved as its own message between the question and the reply, and
            // the page title appears in both.
            assertEquals(listOf("user", "tool", "assistant"), messages.map { it.role })
            assertTrue(messages[1].content, messages[1].content.contains("Kotlin coroutines"))
            assertTrue(messages[2].content, messages[2].content.contains("Kotlin coroutines"))
        } finally {
            web.stop()
            System.clearProperty("toolneuron.search.url")
        }
    }

    @Test
    fun chatsAreCreatedRenamedSelectedDeletedAndKept() {
        val vm = vm()
        vm.createNewChat()
        val first = vm.currentChatId.value!!
        vm.createNewChat()
        val second = vm.currentChatId.value!!
        // Written through the repository directly, so the second chat has a stored message.
        chats.addMessage(second, ChatMessage("m1", "user", "hi"))
        vm.renameChat(second, "Groceries")
        vm.selectChat(first)
        assertEquals(first, vm.currentChatId.value)
        vm.deleteChat(first)
        // Deleting the selected chat leaves no chat selected.
        assertNull(vm.currentChatId.value)

        val again = ChatRepository(app)
        // Only the renamed chat remains after reloading: the first one was deleted.
        assertEquals(listOf("Groceries"), again.chats.value.map { it.title })
        assertEquals("hi", again.messages(second).single().content)
        // A new view model, once its intro is done, is expected to select the one remaining chat.
        vm().apply { onIntroDone() }.let { assertEquals(second, it.currentChatId.value) }
    }
}
