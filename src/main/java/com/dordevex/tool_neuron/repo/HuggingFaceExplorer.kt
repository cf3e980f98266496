/*
 * Talks to the model hub over HTTP: listModels reads a repository's metadata and turns each GGUF
 * file into a ModelInfo, and download streams one file to disk with progress. Both go through
 * open, which rejects any status other than 200, and both run on the IO dispatcher; a system
 * property can point them at another hub address.
 */
package com.dordevex.tool_neuron.repo

import com.dordevex.tool_neuron.model.ModelInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject

/** Reads model repositories from the hub's HTTP API and downloads their files. */
class HuggingFaceExplorer @Inject constructor() {
    private fun hub() = System.getProperty("toolneuron.hub.url", "https://huggingface.co").trimEnd('/')

    fun fileUrl(repoId: String, fileName: String) = "${hub()}/$repoId/resolve/main/$fileName"

    /** The repository's GGUF files as models. */
    suspend fun listModels(repoId: String): List<ModelInfo> = withContext(Dispatchers.IO) {
        val conn = open("${hub()}/api/models/$repoId")
        val body = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }
        // Keeps siblings' rfilename entries ending in .gguf in any case, e.g. sub/Model-Q4.gguf in
        // owner/repo gives id owner/repo/sub/Model-Q4.gguf and name Model-Q4.
        Json.parseToJsonElement(body).jsonObject["siblings"]?.jsonArray.orEmpty()
            .mapNotNull { it.jsonObject["rfilename"]?.jsonPrimitive?.content }
            .filter { it.endsWith(".gguf", ignoreCase = true) }
            .map { ModelInfo("$repoId/$it", it.substringAfterLast('/').substringBeforeLast('.'), repoId, it) }
    }

    /** Downloads [model] to [target] through a .part file, reporting progress 0..1. */
    suspend fun download(model: ModelInfo, target: File, onProgress: (Float) -> Unit) = withContext(Dispatchers.IO) {
        val conn = open(fileUrl(model.repoId, model.fileName))
        val part = File(target.path + ".part")
        try {
            // A missing or zero Content-Length falls back to the model's listed size; if both are
            // zero, no progress is reported.
            val total = conn.contentLengthLong.takeIf { it > 0 } ?: model.sizeBytes
            target.parentFile?.mkdirs()
            conn.inputStream.use { input ->
                part.outputStream().use { out ->
                    val buf = ByteArray(64 * 1024)
                    var done = 0L
                    while (true) {
                        // Checked before every 64 KiB read, so cancellation stops the copy within
                        // one buffer and the catch deletes the .part file.
                        ensureActive()
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        // E.g. 32 MiB done of 64 MiB reports 0.5; the cap holds the value at 1 if
                        // more bytes arrive than expected.
                        if (total > 0) onProgress((done.toFloat() / total).coerceAtMost(1f))
                    }
                }
            }
            // The target name appears only once the whole file has been written.
            if (!part.renameTo(target)) throw IOException("Could not save ${target.name}")
        } catch (e: Exception) {
            part.delete()
            throw e
        } finally {
            conn.disconnect()
        }
    }

    private fun open(url: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        val code = conn.responseCode
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect()
            throw IOException("HTTP $code for $url")
        }
        return conn
    }
}
