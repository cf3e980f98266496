package com.dordevex.tool_neuron.model

import kotlinx.serialization.Serializable

/** One message of a chat; role is "user", "assistant" or "system". */
@Serializable
data class ChatMessage(
    val id: String,
    val role: String,
    val content: String,
    val thinking: String = "",
    val timestamp: Long = System.currentTimeMillis(),
)

/** A chat as the drawer lists it. */
@Serializable
data class Chat(
    val id: String,
    val title: String,
    val updatedAt: Long = System.currentTimeMillis(),
)
