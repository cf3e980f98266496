/*
 * Draws the first-run lock choice as a centred, scrollable column with a shield icon, a heading
 * and two tappable option cards. The screen keeps no state of its own. The caller passes in the
 * chosen mode and receives each tap through onModeChange, so the highlight moves only once the
 * caller feeds the new value back. The mode strings "none" and "app_password" are the same values
 * SetupViewModel stores as the lock mode.
 */
package com.dordevex.tool_neuron.ui.screens.setup_screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes

/** First-run lock choice: "none" or "app_password". */
@Composable
fun SetupScreen(
    innerPadding: PaddingValues,
    selectedMode: String?,
    onModeChange: (String) -> Unit
) {
    val dim = LocalDimens.current
    // innerPadding is applied before the scroll, so content scrolls inside the scaffold's bars.
    // The screen padding is applied after it, so that padding scrolls with the content.
    // CenterVertically in spacedBy centres the items when they all fit on the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .padding(dim.screenPadding),
        verticalArrangement = Arrangement.spacedBy(dim.spacingMd, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, so it has no content description; the heading below names the
        // screen.
        Icon(
            imageVector = TnIcons.shield,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Text(
            text = "Secure your app",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = "Choose how the app is opened",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
        // Each option reports its own mode string when tapped. While selectedMode is null, neither
        // card is highlighted.
        LockOption("none", "No lock", "Open the app straight away", TnIcons.lockOpen, selectedMode, onModeChange)
        LockOption("app_password", "App password", "Ask for a PIN of 4 or more digits", TnIcons.lock, selectedMode, onModeChange)
    }
}

/**
 * One tappable card for a lock mode. It uses the primary container colour only when mode equals
 * selectedMode exactly, and otherwise a faint surface variant at 40% alpha. A tap calls
 * onModeChange with mode even when that mode is already selected.
 */
@Composable
private fun LockOption(
    mode: String,
    title: String,
    description: String,
    icon: ImageVector,
    selectedMode: String?,
    onModeChange: (String) -> Unit
) {
    val dim = LocalDimens.current
    Surface(
        onClick = { onModeChange(mode) },
        modifier = Modifier.fillMaxWidth(),
        shape = LocalTnShapes.current.lg,
        color = if (mode == selectedMode) MaterialTheme.colorScheme.primaryContainer
        else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
    ) {
        Row(
            modifier = Modifier.padding(dim.cardPadding),
            horizontalArrangement = Arrangement.spacedBy(dim.spacingMd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative; the title beside it carries the meaning.
            Icon(icon, contentDescription = null, modifier = Modifier.size(dim.iconLg))
            Column {
                Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                Text(
                    text = description,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
