/*
 * Runs typed commands for an in-app terminal screen and publishes entries, working directory,
 * history and mode flags as state flows. submit trims the input and records it in history, then
 * clears the list, changes directory locally through handleCd, or hands the command to runShell
 * with the directory and root flag read at submit time. Every outcome becomes a TerminalEntry
 * appended to entries, which the toggle and remove methods later edit by id. probeRoot sets
 * rootAvailable in the background, and toggleRoot checks that flag.
 */
package com.dordevex.tool_neuron.viewmodel.terminal_vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevex.tool_neuron.model.TerminalEntry
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Backend for a simple shell.
 *
 * Each command runs in a one-shot `/system/bin/sh -c` (or `su -c`
 * when root mode is on), with `cwd` tracked between commands so `cd` works.
 */
@HiltViewModel
class TerminalViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
) : ViewModel() {

    companion object {
        /**
         * History keeps only the newest 100 commands, and runShell cuts output longer than 200,000
         * characters.
         */
        private const val MAX_HISTORY = 100
        private const val MAX_OUTPUT_CHARS = 200_000
    }

    private val _entries = MutableStateFlow<List<TerminalEntry>>(emptyList())
    val entries: StateFlow<List<TerminalEntry>> = _entries.asStateFlow()

    private val _cwd = MutableStateFlow(appContext.filesDir.absolutePath)
    val cwd: StateFlow<String> = _cwd.asStateFlow()

    private val _history = MutableStateFlow<List<String>>(emptyList())
    val history: StateFlow<List<String>> = _history.asStateFlow()

    private val _rootAvailable = MutableStateFlow(false)
    val rootAvailable: StateFlow<Boolean> = _rootAvailable.asStateFlow()

    private val _rootEnabled = MutableStateFlow(false)
    val rootEnabled: StateFlow<Boolean> = _rootEnabled.asStateFlow()

    private val _stealthMode = MutableStateFlow(false)
    val stealthMode: StateFlow<Boolean> = _stealthMode.asStateFlow()

    /**
     * True from the launch of a shell command until its entry is appended, and submit drops input
     * while it is set.
     */
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    init {
        probeRoot()
    }

    /**
     * Run [raw] through the shell and append the result to `entries`;
     * `cd` updates `cwd` instead. Ignored while a command is still running.
     */
    fun submit(raw: String) {
        val cmd = raw.trim()
        if (cmd.isEmpty() || _busy.value) return

        // History is updated before the clear and cd branches, so those commands are recalled too,
        // and takeLast drops the oldest, so the 101st command evicts the first.
        _history.update { (it + cmd).takeLast(MAX_HISTORY) }

        // Client-side `clear` so we don't have to round-trip to a process.
        if (cmd == "clear" || cmd == "cls") {
            _entries.value = emptyList()
            return
        }

        // Client-side `cd` keeps cwd in sync without spawning sh.
        if (cmd.startsWith("cd ") || cmd == "cd") {
            // Only a bare "cd" or "cd " with an argument is handled here, so a word like "cdx"
            // still goes to the shell.
            handleCd(cmd)
            return
        }

        viewModelScope.launch {
            _busy.value = true
            // The directory and root flag are read now, so toggling root while the command runs
            // does not change how it runs.
            val entry = runShell(cmd, _cwd.value, _rootEnabled.value)
            _entries.update { it + entry }
            _busy.value = false
        }
    }

    fun toggleEntryHidden(id: String) {
        _entries.update { list ->
            list.map { if (it.id == id) it.copy(isHidden = !it.isHidden) else it }
        }
    }

    fun removeEntry(id: String) {
        _entries.update { list -> list.filter { it.id != id } }
    }

    fun clear() {
        _entries.value = emptyList()
    }

    fun toggleStealth() {
        _stealthMode.update { !it }
    }

    fun toggleRoot() {
        // Does nothing until probeRoot has found an su file, so root mode stays off on devices
        // without one.
        if (!_rootAvailable.value) return
        _rootEnabled.update { !it }
    }

    private fun handleCd(cmd: String) {
        // A bare "cd" goes to the user.home property, or to filesDir if that property is unset or empty.
        val arg = cmd.removePrefix("cd").trim().ifEmpty {
            System.getProperty("user.home").takeUnless { it.isNullOrEmpty() } ?: appContext.filesDir.absolutePath
        }
        val target = when {
            arg == "~" -> appContext.filesDir.absolutePath
            arg.startsWith("/") -> arg
            else -> File(_cwd.value, arg).absolutePath
        }
        // canonicalFile resolves "." and "..", so "cd .." from /a/b/files becomes /a/b.
        val canon = File(target).canonicalFile
        // If the check fails, cwd is left unchanged and an error entry with exit code 1 is logged.
        val ok = canon.isDirectory && canon.canRead()
        // The entry records the directory the command was typed in, before the change.
        val entry: TerminalEntry = if (ok) {
            TerminalEntry(
                id = UUID.randomUUID().toString(),
                cwd = _cwd.value,
                command = cmd,
                output = "",
                exitCode = 0,
                isError = false,
                isHidden = false,
                asRoot = _rootEnabled.value,
            )
        } else {
            TerminalEntry(
                id = UUID.randomUUID().toString(),
                cwd = _cwd.value,
                command = cmd,
                output = "cd: ${canon.path}: No such directory or not readable",
                exitCode = 1,
                isError = true,
                isHidden = false,
                asRoot = _rootEnabled.value,
            )
        }
        if (ok) {
            _cwd.value = canon.absolutePath
        }
        _entries.update { it + entry }
    }

    private suspend fun runShell(cmd: String, workDir: String, asRoot: Boolean): TerminalEntry =
        withContext(Dispatchers.IO) {
            val id = UUID.randomUUID().toString()
            val argv = if (asRoot) arrayOf("su", "-c", cmd)
            else arrayOf("/system/bin/sh", "-c", cmd)

            // Merging stderr into stdout gives one stream, so a single read collects all output in
            // order.
            val pb = ProcessBuilder(*argv)
                .directory(File(workDir))
                .redirectErrorStream(true)

            // Point HOME / TMPDIR at app dirs so tools that expect them work.
            val env = pb.environment()
            env["HOME"] = appContext.filesDir.absolutePath
            env["TMPDIR"] = appContext.cacheDir.absolutePath
            env["TERM"] = "xterm-256color"
            env["LANG"] = "C.UTF-8"

            // Any failure to start or read, such as an su command that cannot be found, becomes an
            // entry whose output is the exception message with exit code -1.
            val (output, exit) = try {
                val proc = pb.start()
                // Close stdin so commands that read from it return immediately
                // instead of waiting forever.
                proc.outputStream.close()
                // readText blocks until the process closes its output, so waitFor afterwards
                // normally returns at once.
                val text = proc.inputStream.bufferedReader().use { it.readText() }
                text to proc.waitFor()
            } catch (t: Throwable) {
                (t.message ?: t.javaClass.simpleName) to -1
            }

            // A 250,000-character output keeps the first 200,000 characters plus a note that 50000
            // chars were truncated.
            val trimmed = if (output.length > MAX_OUTPUT_CHARS) {
                output.take(MAX_OUTPUT_CHARS) + "\n...[truncated ${output.length - MAX_OUTPUT_CHARS} chars]"
            } else output

            // Stealth mode is read when the command finishes, and any nonzero exit code marks the
            // entry as an error.
            TerminalEntry(
                id = id,
                cwd = workDir,
                command = cmd,
                output = trimmed.trimEnd(),
                exitCode = exit,
                isError = exit != 0,
                isHidden = _stealthMode.value,
                asRoot = asRoot,
            )
        }

    private fun probeRoot() {
        viewModelScope.launch(Dispatchers.IO) {
            val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su")
            // Only checks whether a file exists at these three paths, without running su.
            _rootAvailable.value = suPaths.any { File(it).exists() }
        }
    }
}
