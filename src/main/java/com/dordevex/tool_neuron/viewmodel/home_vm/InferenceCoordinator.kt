/*
 * Drives one assistant reply at a time through an inference service. generate sets up thinking and
 * tools, then loops. Each stream pass sends the whole chat as JSON and mirrors tokens into
 * streaming. A pass either ends the reply or returns a tool call, whose result is saved as a
 * "tool" message before the next pass. As a singleton, it shares its streaming, status and
 * generating flags with every caller, and the generating flag makes overlapping calls return at
 * once.
 */
package com.dordevex.tool_neuron.viewmodel.home_vm

import com.dordevex.tool_neuron.model.ChatMessage
import com.dordevex.tool_neuron.repo.ChatRepository
import com.dordevex.tool_neuron.service.IGenerationCallback
import com.dordevex.tool_neuron.service.IInferenceService
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put

/**
 * Runs a chat's reply through the inference service: streams it into [streaming], runs the tool calls
 * the model makes and hands their results back, and saves the finished reply to the chat.
 */
@Singleton
class InferenceCoordinator @Inject constructor(
    private val chatRepo: ChatRepository,
    private val toolCallCoordinator: ToolCallCoordinator,
) {
    private val _streaming = MutableStateFlow<StreamingFragment?>(null)
    /** The reply being streamed; null when none is. */
    val streaming: StateFlow<StreamingFragment?> = _streaming.asStateFlow()

    private val _status = MutableStateFlow<GenerationStatus>(GenerationStatus.Hidden)
    val status: StateFlow<GenerationStatus> = _status.asStateFlow()

    private val _isGenerating = MutableStateFlow(false)
    val isGenerating: StateFlow<Boolean> = _isGenerating.asStateFlow()

    /**
     * Written by stop and read by the loop and the token callback, possibly from different
     * threads, hence Volatile.
     */
    @Volatile private var stopped = false

    /** Generates the assistant's reply to chat [chatId]'s messages; returns when it is saved, stopped or failed. */
    suspend fun generate(service: IInferenceService?, chatId: String, thinking: Boolean) {
        // A second call while a reply is running returns without touching any state.
        if (_isGenerating.value) return
        if (service == null) {
            _status.value = GenerationStatus.Error("Inference service not connected")
            return
        }
        _isGenerating.value = true
        // stopped is reset for each reply, and the status starts as generating text.
        stopped = false
        _status.value = GenerationStatus.GeneratingText
        try {
            service.setThinkingEnabled(thinking)
            val tools = toolCallCoordinator.enabledToolsJson()
            // Tools are set or cleared on every reply, so a change to the enabled tools takes
            // effect on the next one.
            if (tools != null) service.setToolsJson(tools) else service.clearTools()
            while (!stopped) {
                // A null from stream means the model finished, which ends the loop. Otherwise the
                // tool call runs and its result is added to the chat, where the next pass sees it.
                val (name, args) = stream(service, chatId) ?: break
                _status.value = GenerationStatus.CallingTool(name)
                val result = toolCallCoordinator.runToolCall(name, args)
                chatRepo.addMessage(chatId, ChatMessage(UUID.randomUUID().toString(), "tool", result))
            }
            // Only the last pass's fragment is saved, because each pass starts a new one. A reply
            // with blank content and blank thinking saves nothing.
            val reply = _streaming.value
            if (reply != null && (reply.content.isNotBlank() || reply.thinkingContent.isNotBlank())) {
                chatRepo.addMessage(
                    chatId,
                    ChatMessage(UUID.randomUUID().toString(), "assistant", reply.content, reply.thinkingContent),
                )
            }
            // A stopped reply keeps the partial text saved above and shows "Stopped".
            _status.value = if (stopped) GenerationStatus.Stopped else GenerationStatus.Hidden
        } catch (e: CancellationException) {
            // Cancellation passes through so the caller's coroutine ends; the finally block still
            // resets streaming and the generating flag.
            throw e
        } catch (e: Exception) {
            // Any other failure, including onError from the service, becomes an Error status
            // carrying the message.
            _status.value = GenerationStatus.Error(e.message ?: e.toString())
        } finally {
            _streaming.value = null
            _isGenerating.value = false
        }
    }

    /** Stops the reply; what has streamed so far is kept. */
    fun stop(service: IInferenceService?) {
        // Outside a reply, stop does nothing and leaves stopped as it was.
        if (!_isGenerating.value) return
        stopped = true
        service?.stopGeneration()
    }

    /** Drops chat [chatId]'s last assistant reply and generates it again. */
    suspend fun regenerate(service: IInferenceService?, chatId: String, thinking: Boolean) {
        if (_isGenerating.value) return
        // If the chat has no assistant message, nothing is deleted or generated.
        val last = chatRepo.messages(chatId).lastOrNull { it.role == "assistant" } ?: return
        chatRepo.deleteMessage(chatId, last.id)
        generate(service, chatId, thinking)
    }

    /** One pass of the model over the chat: streams text and returns null, or returns the tool call it makes. */
    private suspend fun stream(service: IInferenceService, chatId: String): Pair<String, String>? {
        // Only role and content are sent to the model; the thinking text stored with assistant
        // messages is not.
        val messagesJson = buildJsonArray {
            chatRepo.messages(chatId).forEach { addJsonObject { put("role", it.role); put("content", it.content) } }
        }.toString()
        val raw = StringBuilder()
        val done = CompletableDeferred<Pair<String, String>?>()
        _streaming.value = StreamingFragment()
        service.generateMultiTurn(messagesJson, MAX_TOKENS, object : IGenerationCallback.Stub() {
            override fun onToken(token: String?) {
                // The full text so far is parsed again on every token. synchronized keeps appends
                // from interleaving if tokens arrive on different threads.
                val text = synchronized(raw) { raw.append(token.orEmpty()).toString() }
                val open = text.indexOf(THINK_OPEN)
                val close = text.indexOf(THINK_CLOSE)
                // Splits on the first think tags. For example, "<think>plan</think>Answer" gives
                // content "Answer" and thinking "plan". While only "<think>plan" has arrived,
                // thinking is "plan" and content is empty.
                _streaming.value = when {
                    open < 0 -> StreamingFragment(text.trim())
                    close < 0 -> StreamingFragment(text.substring(0, open).trim(), text.substring(open + THINK_OPEN.length).trim())
                    else -> StreamingFragment(
                        (text.substring(0, open) + text.substring(close + THINK_CLOSE.length)).trim(),
                        text.substring(open + THINK_OPEN.length, close).trim(),
                    )
                }
                // Once stopped, the status is left alone, so it does not flip back to generating
                // while the service winds down.
                if (!stopped) _status.value = if (open >= 0 && close < 0) GenerationStatus.Thinking else GenerationStatus.GeneratingText
            }

            override fun onToolCall(name: String?, argsJson: String?) {
                // CompletableDeferred keeps only the first completion, so a later onComplete or
                // onError after a tool call is ignored.
                done.complete(name.orEmpty() to argsJson.orEmpty())
            }

            override fun onComplete() {
                done.complete(null)
            }

            override fun onError(message: String?) {
                done.completeExceptionally(IllegalStateException(message ?: "Generation failed"))
            }
        })
        // Suspends until the service reports a tool call, completion or error; an error is thrown
        // from here.
        return done.await()
    }

    private companion object {
        /**
         * The token limit passed on every pass.
         */
        const val MAX_TOKENS = 1024
        const val THINK_OPEN = "<think>"
        const val THINK_CLOSE = "</think>"
    }
}
