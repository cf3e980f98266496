// Stand-in for the model hub (a Hugging Face style HTTP API) in tests and local runs. It replaces
// the hub's repository listing (/api/models/{owner}/{name}) and file downloads
// (/{owner}/{name}/resolve/main/{file}) with a local server on 127.0.0.1 that lists and serves the
// files really present under a folder. No canned answers.
package com.dordevex.tool_neuron.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Serves hub-style model listings and file downloads from folders under root on a loopback port.
 * Unlike the Hugging Face hub, the listing JSON carries only id and siblings. Only the main
 * revision resolves, and any other path gives 404.
 */
class HubStandIn(private val root: File) {
    private var server: HttpServer? = null

    /** Starts on a free port and returns the base URL. */
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val p = ex.requestURI.path.trim('/').split('/')
        if (p.size == 4 && p[0] == "api" && p[1] == "models") {
            val dir = File(root, "${p[2]}/${p[3]}")
            if (!dir.isDirectory) return ex.sendResponseHeaders(404, -1)
            val files = dir.walkTopDown().filter { it.isFile }.map { it.relativeTo(dir).invariantSeparatorsPath }
            val body = """{"id":"${p[2]}/${p[3]}","siblings":[${files.joinToString(",") { "{\"rfilename\":\"$it\"}" }}]}"""
                .toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
        } else if (p.size >= 5 && p[2] == "resolve" && p[3] == "main") {
            val file = File(root, p.take(2).plus(p.drop(4)).joinToString("/"))
            if (!file.isFile) return ex.sendResponseHeaders(404, -1)
            ex.sendResponseHeaders(200, file.length())
            file.inputStream().use { it.copyTo(ex.responseBody) }
        } else {
            ex.sendResponseHeaders(404, -1)
        }
    }

    companion object {
        /** Writes a small valid GGUF v3 file: no tensors, one metadata entry `general.name`. */
        fun writeGguf(file: File, name: String) {
            val key = "general.name".toByteArray()
            val value = name.toByteArray()
            val buf = ByteBuffer.allocate(24 + 8 + key.size + 4 + 8 + value.size).order(ByteOrder.LITTLE_ENDIAN)
            buf.put("GGUF".toByteArray()).putInt(3).putLong(0).putLong(1)
            buf.putLong(key.size.toLong()).put(key).putInt(8) // value type 8: string
            buf.putLong(value.size.toLong()).put(value)
            file.parentFile?.mkdirs()
            file.writeBytes(buf.array())
        }
    }
}
