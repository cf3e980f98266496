/*
 * Tests TerminalViewModel, once through TerminalScreen and otherwise by calling it directly. The
 * extension run submits a command and keeps idling the main looper until busy is false. Each
 * following line therefore sees the finished entry, the current directory and the history. The
 * commands, including a pipe, run on the test machine, so paths like /tmp and /dev/zero refer to
 * its file system.
 */
package com.dordevex.tool_neuron.terminal

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dordevex.tool_neuron.ui.screens.terminal.TerminalScreen
import com.dordevex.tool_neuron.ui.theme.ToolNeuronTheme
import com.dordevex.tool_neuron.viewmodel.terminal_vm.TerminalViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TerminalTest {
    @get:Rule val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun TerminalViewModel.run(cmd: String) {
        submit(cmd)
        // Idles at least once before reading busy, then again every 5 ms until busy is false, with
        // no time limit.
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } while (busy.value)
    }

    @Test
    fun commandTypedOnTheScreenShowsItsOutput() {
        var closed = false
        val vm = TerminalViewModel(app)
        rule.setContent { ToolNeuronTheme { TerminalScreen(onClose = { closed = true }, viewModel = vm) } }
        // The screen has a single text field, and tapping Run submits what was typed there.
        rule.onNode(hasSetTextAction()).performTextInput("echo hello")
        rule.onNodeWithContentDescription("Run").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("hello").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Back").performClick()
        assertTrue(closed)
    }

    @Test
    fun cdChangesTheDirectoryOnlyWhenItExists() {
        val vm = TerminalViewModel(app)
        vm.run("cd /tmp")
        vm.run("pwd")
        // The pwd output shows that cd changed the directory. A cd to a missing path adds an error
        // entry and leaves cwd as it was.
        assertEquals("/tmp", vm.entries.value.last().output)
        vm.run("cd /nonexistent")
        assertTrue(vm.entries.value.last().isError)
        assertEquals("/tmp", vm.cwd.value)
    }

    @Test
    fun failingCommandKeepsItsExitCodeAndClearEmptiesTheList() {
        val vm = TerminalViewModel(app)
        vm.run("ls /nonexistent")
        assertTrue(vm.entries.value.single().exitCode != 0)
        // A blank command adds no entry, and clear empties the list.
        vm.run("   ")
        assertEquals(1, vm.entries.value.size)
        vm.run("clear")
        assertTrue(vm.entries.value.isEmpty())
    }

    @Test
    fun stealthHidesNewOutputAndEntriesCanBeRevealedAndRemoved() {
        val vm = TerminalViewModel(app)
        // With stealth on, new entries start hidden. toggleEntryHidden flips one entry by its id,
        // and removeEntry deletes it.
        vm.toggleStealth()
        vm.run("echo secret")
        val entry = vm.entries.value.single()
        assertTrue(entry.isHidden)
        vm.toggleEntryHidden(entry.id)
        assertTrue(!vm.entries.value.single().isHidden)
        vm.removeEntry(entry.id)
        assertTrue(vm.entries.value.isEmpty())
    }

    @Test
    fun historyKeepsTheNewestHundredAndLongOutputIsTruncated() {
        val vm = TerminalViewModel(app)
        // 101 commands leave 100 in history, so the list is capped at that size.
        repeat(101) { vm.run("cd .") }
        assertEquals(100, vm.history.value.size)
        // Writes 200010 a characters. The output keeps 200000 of them and the marker counts the 10
        // left out.
        vm.run("head -c 200010 /dev/zero | tr '\\0' a")
        assertTrue(vm.entries.value.last().output.endsWith("...[truncated 10 chars]"))
    }
}
