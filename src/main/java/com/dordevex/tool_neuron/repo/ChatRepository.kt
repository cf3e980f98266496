/*
 * Holds the chat list and every chat's messages in memory as StateFlows, loaded once from JSON
 * files at construction. Each change writes the matching file before updating the flow, and the
 * public mutators are synchronized so their read-modify-write steps do not interleave. Chats stay
 * newest first because new chats are prepended and adding a message re-sorts.
 */
package com.dordevex.tool_neuron.repo

import android.content.Context
import com.dordevex.tool_neuron.model.Chat
import com.dordevex.tool_neuron.model.ChatMessage
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/** The chats, newest first, and their messages: JSON files under filesDir/chats (index.json and one file per chat). */
@Singleton
class ChatRepository @Inject constructor(@ApplicationContext context: Context) {
    private val dir = File(context.filesDir, "chats")
    private val index = File(dir, "index.json")
    /** Defaults are written too: timestamps default to "now", so leaving them out would lose them. */
    private val json = Json { encodeDefaults = true }

    private val _chats = MutableStateFlow(
        if (index.exists()) json.decodeFromString<List<Chat>>(index.readText()) else emptyList()
    )
    val chats: StateFlow<List<Chat>> = _chats.asStateFlow()

    /**
     * Every listed chat's messages are loaded eagerly; a chat with no file gets an empty list, and
     * files of chats missing from the index are never read.
     */
    private val _messages = MutableStateFlow(_chats.value.associate { chat ->
        chat.id to messagesFile(chat.id).let { if (it.exists()) json.decodeFromString<List<ChatMessage>>(it.readText()) else emptyList() }
    })

    fun messages(chatId: String): List<ChatMessage> = _messages.value[chatId].orEmpty()

    /**
     * distinctUntilChanged stops emissions when another chat changes and this chat's list is equal
     * to the previous one.
     */
    fun observeMessages(chatId: String): Flow<List<ChatMessage>> =
        _messages.map { it[chatId].orEmpty() }.distinctUntilChanged()

    @Synchronized
    fun createChat(title: String = "New chat"): Chat {
        val chat = Chat(id = UUID.randomUUID().toString(), title = title)
        saveChats(listOf(chat) + _chats.value)
        return chat
    }

    @Synchronized
    fun renameChat(id: String, title: String) = saveChats(_chats.value.map { if (it.id == id) it.copy(title = title) else it })

    @Synchronized
    fun deleteChat(id: String) {
        saveChats(_chats.value.filter { it.id != id })
        // The index is saved first, then the in-memory messages and the file are dropped; deleting
        // a file that does not exist just returns false.
        _messages.value -= id
        messagesFile(id).delete()
    }

    /** Appends [message] and moves its chat to the top. */
    @Synchronized
    fun addMessage(chatId: String, message: ChatMessage) {
        saveMessages(chatId, messages(chatId) + message)
        // Only this chat's updatedAt is refreshed, so the descending sort brings it to the top,
        // and the stable sort keeps the others in order.
        saveChats(_chats.value.map { if (it.id == chatId) it.copy(updatedAt = System.currentTimeMillis()) else it }
            .sortedByDescending { it.updatedAt })
    }

    @Synchronized
    fun deleteMessage(chatId: String, messageId: String) = saveMessages(chatId, messages(chatId).filter { it.id != messageId })

    private fun messagesFile(chatId: String) = File(dir, "$chatId.json")

    private fun saveChats(chats: List<Chat>) {
        dir.mkdirs()
        index.writeText(json.encodeToString(chats))
        _chats.value = chats
    }

    private fun saveMessages(chatId: String, messages: List<ChatMessage>) {
        dir.mkdirs()
        messagesFile(chatId).writeText(json.encodeToString(messages))
        _messages.value += (chatId to messages)
    }
}
