/*
 * Backs the chat screen by turning the chat repository, the model session and the inference
 * coordinator into StateFlows the UI collects. The selected chat id decides which messages are
 * observed. send and regenerate hand the current service, chat id and thinking flag to the
 * coordinator, which streams the reply and saves it through the same repository, so the new
 * message arrives through messages. Generation flags and status come from the coordinator, with
 * model loading laid over the status.
 */
package com.dordevex.tool_neuron.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevex.tool_neuron.model.Chat
import com.dordevex.tool_neuron.model.ChatMessage
import com.dordevex.tool_neuron.model.ModelInfo
import com.dordevex.tool_neuron.repo.ChatRepository
import com.dordevex.tool_neuron.repo.ModelRepository
import com.dordevex.tool_neuron.viewmodel.home_vm.GenerationStatus
import com.dordevex.tool_neuron.viewmodel.home_vm.InferenceCoordinator
import com.dordevex.tool_neuron.viewmodel.home_vm.ModelSessionManager
import com.dordevex.tool_neuron.viewmodel.home_vm.PillState
import com.dordevex.tool_neuron.viewmodel.home_vm.StreamingFragment
import com.dordevex.tool_neuron.viewmodel.home_vm.ToolCallCoordinator
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The chat screen's state: the chats and the current one's messages, the model session, and the reply
 * being generated. Tool calls run inside the inference coordinator, which the [toolCallCoordinator] serves.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class HomeViewModel @Inject constructor(
    modelRepo: ModelRepository,
    private val chatRepo: ChatRepository,
    private val modelSession: ModelSessionManager,
    @Suppress("UNUSED_PARAMETER") toolCallCoordinator: ToolCallCoordinator,
    private val inferenceCoordinator: InferenceCoordinator,
) : ViewModel() {

    private val _actionWindowExpanded = MutableStateFlow(false)
    val actionWindowExpanded: StateFlow<Boolean> = _actionWindowExpanded.asStateFlow()

    /**
     * While a model loads, the pill reads "Loading…" with a spinner; otherwise it shows the loaded
     * model's name or "No model". Eager sharing keeps it current even before the top bar collects
     * it.
     */
    val pillState: StateFlow<PillState> = combine(modelSession.loadedModel, modelSession.isLoading) { model, loading ->
        if (loading) PillState("Loading…", isLoading = true) else PillState(model?.name ?: "No model")
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PillState())

    val chats: StateFlow<List<Chat>> = chatRepo.chats

    private val _currentChatId = MutableStateFlow<String?>(null)
    val currentChatId: StateFlow<String?> = _currentChatId.asStateFlow()

    /**
     * flatMapLatest drops the previous chat's message flow when the id changes, so an old chat can
     * no longer overwrite the list. A null id gives an empty list.
     */
    val messages: StateFlow<List<ChatMessage>> = _currentChatId
        .flatMapLatest { id -> if (id == null) flowOf(emptyList()) else chatRepo.observeMessages(id) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val streaming: StateFlow<StreamingFragment?> = inferenceCoordinator.streaming
    val isGenerating: StateFlow<Boolean> = inferenceCoordinator.isGenerating

    /** The coordinator's status, shown as "loading model" while a model loads. */
    val generationStatus: StateFlow<GenerationStatus> =
        combine(inferenceCoordinator.status, modelSession.isLoading) { status, loading ->
            if (loading) GenerationStatus.LoadingModel else status
        }.stateIn(viewModelScope, SharingStarted.Eagerly, GenerationStatus.Hidden)

    private val _thinkingEnabled = MutableStateFlow(false)
    val thinkingEnabled: StateFlow<Boolean> = _thinkingEnabled.asStateFlow()

    val installedModels: StateFlow<List<ModelInfo>> = modelRepo.installedModels
    val loadedModel: StateFlow<ModelInfo?> = modelSession.loadedModel
    val loadError: StateFlow<String?> = modelSession.loadError

    /** After the intro: reopen the most recent chat. */
    fun onIntroDone() {
        // Fills only an empty selection, so a chat chosen before the intro ends is kept. It takes
        // the first entry of chats; with no chats the id stays null.
        if (_currentChatId.value == null) _currentChatId.value = chats.value.firstOrNull()?.id
    }

    fun toggleActionWindow() = _actionWindowExpanded.update { !it }

    fun dismissActionWindow() {
        _actionWindowExpanded.value = false
    }

    fun selectChat(id: String) {
        _currentChatId.value = id
    }

    fun createNewChat() {
        _currentChatId.value = chatRepo.createChat().id
    }

    fun deleteChat(id: String) {
        chatRepo.deleteChat(id)
        // Clearing the selection after deleting the open chat empties messages, and the next send
        // starts a new chat.
        if (_currentChatId.value == id) _currentChatId.value = null
    }

    fun renameChat(id: String, title: String) = chatRepo.renameChat(id, title)

    fun loadModel(model: ModelInfo) = modelSession.load(model)

    fun unloadModel() = modelSession.unload()

    fun toggleThinking() = _thinkingEnabled.update { !it }

    /** Sends [text] as the user's message (to a new chat when none is open) and generates the reply. */
    fun send(text: String) {
        val message = text.trim()
        // Blank text, or a send while a reply is running, is dropped. For example, "  hi  " is
        // sent as "hi", while "   " returns here.
        if (message.isEmpty() || isGenerating.value) return
        // With no open chat, a new one is created and selected, titled with the first 40
        // characters of the message, before the message is added to it.
        val chatId = _currentChatId.value ?: chatRepo.createChat(message.take(TITLE_LENGTH)).id.also { _currentChatId.value = it }
        chatRepo.addMessage(chatId, ChatMessage(UUID.randomUUID().toString(), "user", message))
        // The service is read once, here. If none is connected, the coordinator sets an error
        // status instead of generating.
        viewModelScope.launch { inferenceCoordinator.generate(modelSession.service.value, chatId, _thinkingEnabled.value) }
    }

    /**
     * stop does nothing unless a reply is running.
     */
    fun stop() = inferenceCoordinator.stop(modelSession.service.value)

    fun regenerate() {
        // Without an open chat there is nothing to regenerate.
        val chatId = _currentChatId.value ?: return
        viewModelScope.launch { inferenceCoordinator.regenerate(modelSession.service.value, chatId, _thinkingEnabled.value) }
    }

    fun deleteMessage(id: String) {
        _currentChatId.value?.let { chatRepo.deleteMessage(it, id) }
    }

    private companion object {
        const val TITLE_LENGTH = 40
    }
}
