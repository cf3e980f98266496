package com.dordevex.tool_neuron.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's icons, from the Material icon set. */
object TnIcons {
    val arrowLeft: ImageVector get() = Icons.AutoMirrored.Filled.ArrowBack
    val eye: ImageVector get() = Icons.Filled.Visibility
    val eyeClosed: ImageVector get() = Icons.Filled.VisibilityOff
    val shield: ImageVector get() = Icons.Filled.Shield
    val trash: ImageVector get() = Icons.Filled.Delete
    val x: ImageVector get() = Icons.Filled.Close
    val play: ImageVector get() = Icons.Filled.PlayArrow
    val ChevronDown: ImageVector get() = Icons.Filled.KeyboardArrowDown
    val chevronDown: ImageVector get() = Icons.Filled.KeyboardArrowDown
    val chevronUp: ImageVector get() = Icons.Filled.KeyboardArrowUp
    val PlayerStop: ImageVector get() = Icons.Filled.Stop
    val lock: ImageVector get() = Icons.Filled.Lock
    val backspace: ImageVector get() = Icons.AutoMirrored.Filled.Backspace
    val OAuth: ImageVector get() = Icons.Filled.Key
}
