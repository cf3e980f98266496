/*
 * Shows a fixed guide to the terminal: a heading, then one tinted card for each entry of notes, in
 * list order, inside a column that scrolls. All of the text comes from the private notes list, so
 * changing the guide means editing that list.
 */
package com.dordevex.tool_neuron.ui.screens.dev_notes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes

/**
 * Pairs of a title and a body, shown in this order. The texts only describe how the terminal
 * behaves and are not derived from it, so they must be changed by hand when that behaviour
 * changes.
 */
private val notes = listOf(
    "What it runs" to "Each command runs in /system/bin/sh, starting in the app's files folder. " +
        "Its output and exit code appear under the command.",
    "cd and clear" to "cd changes the folder the next commands start in, and clear empties the " +
        "list; both are handled by the app, not the shell.",
    "Stealth mode" to "The eye in the top bar turns stealth mode on: new output is blurred until " +
        "you reveal it.",
    "Entries" to "Tap an entry's eye to hide or reveal its output, tap hidden output to reveal " +
        "it, and tap the cross to remove the entry.",
    "Root" to "When su exists on the device, the shield toggles root: commands then run through " +
        "su and the prompt shows #.",
)

/** Notes on using the terminal, opened from the drawer's "Terminal guide". */
@Composable
fun DevNotesScreen(innerPadding: PaddingValues) {
    val dimens = LocalDimens.current
    // Modifier order matters here: innerPadding comes first, so the content clears the scaffold's
    // bars, and screenPadding comes after verticalScroll, so the padding sits inside the scrolled
    // content and scrolls with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .padding(dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingMd),
    ) {
        Text(
            text = "Terminal guide",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.SemiBold,
        )
        // A plain forEach composes every card at once, which is acceptable for a short fixed list.
        notes.forEach { (title, body) ->
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = LocalTnShapes.current.md,
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
            ) {
                Column(
                    modifier = Modifier.padding(dimens.spacingMd),
                    verticalArrangement = Arrangement.spacedBy(dimens.spacingXs),
                ) {
                    Text(text = title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                    Text(
                        text = body,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
