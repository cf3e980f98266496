// A stand-in for the web search engine and web sites, used by tests in place of the public web.
// A local HTTP server (127.0.0.1, port 0) serving the HTML files of a folder at /pages/<name>.html,
// and /search?q= answering a result page computed from the query over those files.
package com.dordevex.tool_neuron.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves the HTML files directly in pagesDir at /pages/<name>, and answers /search?q= with a page
 * of result links and snippets built from those files. It records each request's User-Agent.
 * Results include only pages that contain every query word, in file-name order rather than ranked
 * by relevance.
 */
class WebStandIn(private val pagesDir: File) {
    private var server: HttpServer? = null

    /** User-Agent header of the last request received. */
    @Volatile
    var lastUserAgent: String? = null
        private set

    /** Starts the server and returns its base URL. */
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { ex -> ex.use { handle(it) } }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}"
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(ex: HttpExchange) {
        lastUserAgent = ex.requestHeaders.getFirst("User-Agent")
        val path = ex.requestURI.path
        val page = File(pagesDir, path.removePrefix("/pages/"))
        val (code, body) = when {
            path == "/search" -> 200 to search(query(ex.requestURI.rawQuery))
            path.startsWith("/pages/") && page.isFile && page.parentFile == pagesDir -> 200 to page.readText()
            else -> 404 to "<html><body>Not found</body></html>"
        }
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun query(raw: String?): String = raw.orEmpty().split('&')
        .firstOrNull { it.startsWith("q=") }?.let { URLDecoder.decode(it.drop(2), "UTF-8") }.orEmpty()

    /** Pages whose text holds every query word, each as a result link and a snippet around the first match. */
    private fun search(q: String): String {
        val words = q.lowercase().split(Regex("\\W+")).filter { it.isNotEmpty() }
        val results = pagesDir.listFiles { f -> f.name.endsWith(".html") }.orEmpty().sortedBy { it.name }.mapNotNull { f ->
            val html = f.readText()
            val text = html.replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()
            val lower = text.lowercase()
            if (words.isEmpty() || words.any { it !in lower }) return@mapNotNull null
            val title = Regex("(?is)<title>(.*?)</title>").find(html)?.groupValues?.get(1)?.trim() ?: f.nameWithoutExtension
            val at = lower.indexOf(words[0])
            val snippet = text.substring(maxOf(0, at - 60), minOf(text.length, at + 100))
            "<div><a class=\"result\" href=\"/pages/${f.name}\">${esc(title)}</a><p class=\"snippet\">${esc(snippet)}</p></div>"
        }
        return "<html><body>${results.joinToString("\n")}</body></html>"
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
