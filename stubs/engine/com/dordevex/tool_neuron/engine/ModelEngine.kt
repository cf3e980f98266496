// Stand-in for the native on-device model engine that runs GGUF language models behind the inference
// service. No served package runs a language model here, so this one reads the model file's GGUF header
// for real (magic, version, `general.name`) and streams a reply computed from the conversation it is
// given, word by word: it quotes the last user message and counts the turns, mentions the system prompt,
// wraps its reasoning in <think>...</think> when thinking is on, turns a request that names a tool (or
// its verb) into a tool call when tools are set, and after a "tool" message answers with that result.
package com.dordevex.tool_neuron.engine

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ModelEngine {
    /** The loaded model's name (`general.name`, else the file name); null when none is loaded. */
    @Volatile var modelName: String? = null
        private set

    @Volatile var modelPath: String? = null
        private set

    /** Loads [path] when it is a GGUF v2/v3 file and returns its name; throws IOException with a message otherwise. */
    fun load(path: String): String {
        val file = File(path)
        if (!file.isFile) throw IOException("Model file not found: $path")
        val buf = RandomAccessFile(file, "r").use {
            it.channel.map(FileChannel.MapMode.READ_ONLY, 0, minOf(it.length(), Int.MAX_VALUE.toLong()))
        }.order(ByteOrder.LITTLE_ENDIAN)
        val name = try {
            if (buf.int != GGUF_MAGIC) throw IOException("Not a GGUF model file: ${file.name}")
            val version = buf.int
            if (version !in 2..3) throw IOException("Unsupported GGUF version $version: ${file.name}")
            buf.long // tensor count
            var found: String? = null
            for (i in 0 until buf.long) {
                val key = buf.string()
                val type = buf.int
                if (key == "general.name" && type == TYPE_STRING) {
                    found = buf.string()
                    break
                }
                buf.skipValue(type)
            }
            found ?: file.nameWithoutExtension
        } catch (e: RuntimeException) {
            throw IOException("Not a valid GGUF file (truncated header): ${file.name}")
        }
        modelPath = path
        modelName = name
        return name
    }

    fun unload() {
        modelName = null
        modelPath = null
    }

    /**
     * Streams the reply to [messages] (role to content) through [onToken], at most [maxTokens] words, until
     * [shouldStop]; or calls [onToolCall] once instead when [toolsJson] holds a tool the last request asks for.
     */
    fun generate(
        messages: List<Pair<String, String>>,
        maxTokens: Int,
        systemPrompt: String?,
        thinking: Boolean,
        toolsJson: String?,
        onToken: (String) -> Unit,
        onToolCall: (String, String) -> Unit,
        shouldStop: () -> Boolean,
    ) {
        if (modelName == null) throw IllegalStateException("No model loaded")
        val last = messages.lastOrNull() ?: throw IllegalArgumentException("No messages to answer")
        val asked = messages.lastOrNull { it.first == "user" }?.second.orEmpty()
        val turns = messages.count { it.first == "user" }
        if (last.first != "tool" && toolsJson != null) {
            toolCall(asked, toolsJson)?.let { (name, args) -> return onToolCall(name, args) }
        }
        val answer = buildString {
            if (!systemPrompt.isNullOrBlank()) append("Following the system prompt \"$systemPrompt\": ")
            if (last.first == "tool") append("In reply to \"$asked\", the tool returned: ${last.second}")
            else append("You said \"$asked\". That is turn $turns of our conversation.")
        }
        val text = if (!thinking) answer else "<think> The conversation has ${messages.size} messages and $turns " +
            "user turns; the last request has ${asked.split(Regex("\\s+")).count { it.isNotEmpty() }} words, " +
            "so I answer by quoting it. </think> $answer"
        Regex("\\S+\\s*").findAll(text).take(maxTokens).forEach {
            Thread.sleep(TOKEN_INTERVAL_MS)
            if (shouldStop()) return
            onToken(it.value)
        }
    }

    /** The tool call [asked] makes: a URL for a tool taking "url", else a tool whose name or verb it says. */
    private fun toolCall(asked: String, toolsJson: String): Pair<String, String>? {
        val tools = Json.parseToJsonElement(toolsJson).jsonArray.map { it.jsonObject.getValue("function").jsonObject }
            .mapNotNull { fn ->
                val param = fn["parameters"]?.jsonObject?.get("properties")?.jsonObject?.keys?.firstOrNull()
                param?.let { fn.getValue("name").jsonPrimitive.content to it }
            }
        val url = Regex("https?://\\S+").find(asked)?.value?.trimEnd('.', ',', ')', '!', '?')
        tools.firstOrNull { it.second == "url" && url != null }?.let { return it.first to args(it.second, url!!) }
        for ((name, param) in tools.filter { it.second != "url" }) {
            val hit = (listOf(name) + name.split('_'))
                .mapNotNull { Regex("\\b${Regex.escape(it)}\\b", RegexOption.IGNORE_CASE).find(asked) }
                .minByOrNull { it.range.first } ?: continue
            val value = asked.substring(hit.range.last + 1)
                .replace(Regex("^\\s*((for|about|on|up|the)\\s+)*", RegexOption.IGNORE_CASE), "")
                .trim().trimEnd('.', '?', '!')
            return name to args(param, value.ifEmpty { asked })
        }
        return null
    }

    private fun args(param: String, value: String) = buildJsonObject { put(param, value) }.toString()

    private fun ByteBuffer.string(): String {
        val bytes = ByteArray(long.toInt())
        get(bytes)
        return String(bytes, Charsets.UTF_8)
    }

    private fun ByteBuffer.skipValue(type: Int) {
        when (type) {
            0, 1, 7 -> position(position() + 1)
            2, 3 -> position(position() + 2)
            4, 5, 6 -> position(position() + 4)
            10, 11, 12 -> position(position() + 8)
            TYPE_STRING -> position(position() + long.toInt())
            9 -> {
                val itemType = int
                repeat(long.toInt()) { skipValue(itemType) }
            }
            else -> throw IllegalArgumentException("Unknown GGUF value type $type")
        }
    }

    private companion object {
        /** "GGUF" read as a little-endian int. */
        const val GGUF_MAGIC = 0x46554747
        const val TYPE_STRING = 8

        /** Pause before each word, like a small model decoding on a phone. */
        const val TOKEN_INTERVAL_MS = 15L
    }
}
