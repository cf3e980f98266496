/*
 * Maps the app's own icon names to vectors from the Material icon set, so screens ask TnIcons for
 * an icon and never name a Material icon themselves. Each entry is a getter that returns the
 * Material vector whenever it is read, and the object holds no state. Some entries share an icon:
 * ChevronDown and chevronDown both return KeyboardArrowDown.
 */
package com.dordevex.tool_neuron.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's icons, from the Material icon set. */
object TnIcons {
    /**
     * Auto-mirrored icons flip in right-to-left layouts, so this arrow points left in a
     * left-to-right layout and right in a right-to-left one; backspace, guide and send behave the
     * same way.
     */
    val arrowLeft: ImageVector get() = Icons.AutoMirrored.Filled.ArrowBack
    val eye: ImageVector get() = Icons.Filled.Visibility
    val eyeClosed: ImageVector get() = Icons.Filled.VisibilityOff
    val shield: ImageVector get() = Icons.Filled.Shield
    val trash: ImageVector get() = Icons.Filled.Delete
    val x: ImageVector get() = Icons.Filled.Close
    val play: ImageVector get() = Icons.Filled.PlayArrow
    /**
     * ChevronDown and chevronDown would both get a JVM getter named getChevronDown and clash;
     * renaming this getter to getChevronDownIcon lets both exist, and Kotlin callers still use the
     * property names.
     */
    @get:JvmName("getChevronDownIcon")
    val ChevronDown: ImageVector get() = Icons.Filled.KeyboardArrowDown
    val chevronDown: ImageVector get() = Icons.Filled.KeyboardArrowDown
    val chevronUp: ImageVector get() = Icons.Filled.KeyboardArrowUp
    /**
     * The capitalised names PlayerStop and OAuth must be written exactly as they are, since
     * chevronDown shows that names differing only in case are separate members here.
     */
    val PlayerStop: ImageVector get() = Icons.Filled.Stop
    val lock: ImageVector get() = Icons.Filled.Lock
    val lockOpen: ImageVector get() = Icons.Filled.LockOpen
    val mic: ImageVector get() = Icons.Filled.Mic
    val backspace: ImageVector get() = Icons.AutoMirrored.Filled.Backspace
    val OAuth: ImageVector get() = Icons.Filled.Key
    val menu: ImageVector get() = Icons.Filled.Menu
    val storage: ImageVector get() = Icons.Filled.Storage
    val guide: ImageVector get() = Icons.AutoMirrored.Filled.MenuBook
    val terminal: ImageVector get() = Icons.Filled.Terminal
    val tune: ImageVector get() = Icons.Filled.Tune
    val plugin: ImageVector get() = Icons.Filled.Extension
    val add: ImageVector get() = Icons.Filled.Add
    val edit: ImageVector get() = Icons.Filled.Edit
    val globe: ImageVector get() = Icons.Filled.Language
    val settings: ImageVector get() = Icons.Filled.Settings
    val download: ImageVector get() = Icons.Filled.Download
    val search: ImageVector get() = Icons.Filled.Search
    val send: ImageVector get() = Icons.AutoMirrored.Filled.Send
    val refresh: ImageVector get() = Icons.Filled.Refresh
    val check: ImageVector get() = Icons.Filled.Check
}
