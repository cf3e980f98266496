/*
 * Serves two tools to the model. execute parses the JSON arguments and either searches an HTML
 * results page and formats up to MAX_RESULTS hits, or fetches a page and returns at most
 * MAX_PAGE_CHARS of its visible text. Both paths go through fetch, which sends the headers of the
 * browser profile saved in config; Settings lets the user change that profile, and failures come
 * back as a failed Result.
 */
package com.dordevex.tool_neuron.plugin.web

import android.content.Context
import android.text.Html
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import com.dordevex.tool_neuron.plugin.api.Plugin
import com.dordevex.tool_neuron.plugin.api.ToolDef
import com.dordevex.tool_neuron.repo.PluginPrefsRepository
import com.dordevex.tool_neuron.ui.icons.TnIcons
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.add

/** Request headers of one browser. */
private class BrowserProfile(val label: String, val userAgent: String, val accept: String, val language: String)

/**
 * Keyed by the id stored in config. The linked map keeps this order, so Settings lists the
 * profiles in it, and fetch falls back to the first entry when the stored id matches none.
 */
private val PROFILES = linkedMapOf(
    "chrome116" to BrowserProfile(
        "Chrome 116",
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36",
        "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8",
        "en-US,en;q=0.9",
    ),
    "firefox117" to BrowserProfile(
        "Firefox 117",
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:109.0) Gecko/20100101 Firefox/117.0",
        "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8",
        "en-US,en;q=0.5",
    ),
    "safari17" to BrowserProfile(
        "Safari 17",
        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Safari/605.1.15",
        "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
        "en-US,en;q=0.9",
    ),
)

private const val MAX_RESULTS = 10
private const val MAX_PAGE_CHARS = 4000

/** Web search and page reading, sent with the headers of the browser profile the user picked. */
@Singleton
class WebPlugin @Inject constructor(
    @ApplicationContext context: Context,
    private val prefs: PluginPrefsRepository,
) : Plugin {
    override val id = "web"
    override val displayName = "Web"
    override val description = "Search the web and read pages"
    override val icon: ImageVector get() = TnIcons.globe

    override val tools = listOf(
        ToolDef("web_search", "Search the web; returns title, url and snippet per result", stringParam("query", "What to search for")),
        ToolDef("read_page", "Fetch a web page and return its readable text", stringParam("url", "Address of the page")),
    )

    /**
     * Bad JSON, a missing argument, an unknown tool name or a network error are all caught by
     * runCatching and returned as a failed Result, with the work done on the IO dispatcher.
     */
    override suspend fun execute(toolName: String, argsJson: String): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val args = Json.parseToJsonElement(argsJson).jsonObject
            // A missing key raises an error that names it, e.g. web_search called with {} fails
            // with missing argument "query".
            fun arg(name: String) = args[name]?.jsonPrimitive?.content ?: error("missing argument \"$name\"")
            when (toolName) {
                "web_search" -> search(arg("query"))
                "read_page" -> readableText(fetch(arg("url"))).take(MAX_PAGE_CHARS)
                else -> error("unknown tool \"$toolName\"")
            }
        }
    }

    @Composable
    override fun Settings() {
        var selected by remember { mutableStateOf(config().profile) }
        Column(Modifier.selectableGroup()) {
            Text("Browser profile", style = MaterialTheme.typography.labelLarge)
            PROFILES.forEach { (name, profile) ->
                Row(
                    modifier = Modifier.fillMaxWidth().selectable(selected == name, role = Role.RadioButton) {
                        selected = name
                        save(config().copy(profile = name))
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = selected == name, onClick = null)
                    Text(profile.label, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }

    /**
     * Only the profile field of the stored JSON is read; with nothing stored or no profile key,
     * WebConfig's defaults apply. fetch calls this on every request, so a changed profile applies
     * to the next one.
     */
    private fun config(): WebConfig = prefs.getConfig(id)
        ?.let { Json.parseToJsonElement(it).jsonObject["profile"]?.jsonPrimitive?.content }
        ?.let { WebConfig(profile = it) } ?: WebConfig()

    private fun save(config: WebConfig) = prefs.setConfig(id, buildJsonObject { put("profile", config.profile) }.toString())

    private fun search(query: String): String {
        // A system property may replace the search endpoint; the regexes below expect the markup
        // of the default HTML results page.
        val searchUrl = System.getProperty("toolneuron.search.url", "https://html.duckduckgo.com/html/")
        val html = fetch("$searchUrl?q=${URLEncoder.encode(query, "UTF-8")}")
        // Keeps anchors whose class list has the token result or result__a; splitting on spaces
        // means a class such as result__snippet does not match on its own.
        val anchors = ANCHOR.findAll(html).filter { m ->
            CLASS.find(m.groupValues[1])?.groupValues?.get(1)?.split(' ')?.any { it == "result" || it == "result__a" } == true
        }.toList()
        val results = anchors.take(MAX_RESULTS).mapIndexed { i, m ->
            val href = HREF.find(m.groupValues[1])?.groupValues?.get(1).orEmpty().replace("&amp;", "&")
            // Relative links are resolved against the search address; if the result carries a uddg
            // parameter, its percent-decoded value becomes the URL shown.
            val url = URL(URL(searchUrl), href).toString()
                .let { u -> UDDG.find(u)?.let { URLDecoder.decode(it.groupValues[1], "UTF-8") } ?: u }
            // The snippet is sought only between this anchor and the next kept anchor, or the page
            // end, so it cannot belong to another hit.
            val rest = html.substring(m.range.last + 1, anchors.getOrNull(i + 1)?.range?.first ?: html.length)
            // Without a snippet element the whole stretch is used; either way the text is cut to
            // 300 characters.
            val snippet = readableText(SNIPPET.find(rest)?.groupValues?.get(1) ?: rest).take(300)
            "${i + 1}. ${readableText(m.groupValues[2])}\n$url\n$snippet"
        }
        // Hits are numbered from 1 and separated by blank lines; no hits gives a sentence rather
        // than an empty string.
        return if (results.isEmpty()) "No results for \"$query\"." else results.joinToString("\n\n")
    }

    private fun fetch(url: String): String {
        val profile = PROFILES[config().profile] ?: PROFILES.values.first()
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 15_000
            conn.setRequestProperty("User-Agent", profile.userAgent)
            conn.setRequestProperty("Accept", profile.accept)
            conn.setRequestProperty("Accept-Language", profile.language)
            // Reading responseCode sends the request; a status outside 2xx becomes an IOException,
            // which execute reports as a failure.
            val code = conn.responseCode
            if (code !in 200..299) throw IOException("HTTP $code from $url")
            return conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }

    private companion object {
        /**
         * Group 1 is the attribute text and group 2 the inner HTML; (?is) ignores case and lets .
         * cross lines, and the lazy body ends at the first closing a tag.
         */
        val ANCHOR = Regex("(?is)<a\\b([^>]*)>(.*?)</a>")
        val CLASS = Regex("class=\"([^\"]*)\"")
        val HREF = Regex("href=\"([^\"]*)\"")
        val UDDG = Regex("[?&]uddg=([^&]+)")
        val SNIPPET = Regex("(?is)class=\"[^\"]*snippet[^\"]*\"[^>]*>(.*?)</(?:a|p|div|span|td)>")
        /**
         * The backreference ends each block at the closing tag of the same name, so script, style,
         * noscript and head contents are removed whole.
         */
        val HIDDEN = Regex("(?is)<(script|style|noscript|head)\\b.*?</\\1>")
        val TAG = Regex("<[^>]*>")

        fun stringParam(name: String, description: String): JsonObject = buildJsonObject {
            put("type", "object")
            putJsonObject("properties") {
                putJsonObject(name) {
                    put("type", "string")
                    put("description", description)
                }
            }
            putJsonArray("required") { add(name) }
        }

        /** Tags and hidden blocks dropped, entities decoded, whitespace folded. */
        fun readableText(html: String): String {
            // Hidden blocks go first, since stripping tags alone would leave script and style text
            // behind; tags become spaces so neighbouring words stay apart.
            val text = html.replace(HIDDEN, " ").replace(TAG, " ")
            // Entities such as &amp; are decoded after the tags are gone, and each whitespace run
            // becomes one space, e.g. a, a newline, two spaces and b give "a b".
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().replace(Regex("\\s+"), " ").trim()
        }
    }
}
