package com.dordevex.tool_neuron.viewmodel.home_vm

/** The reply streamed so far: the answer text, and the thinking text found between <think> and </think>. */
data class StreamingFragment(
    val content: String = "",
    val thinkingContent: String = "",
)
