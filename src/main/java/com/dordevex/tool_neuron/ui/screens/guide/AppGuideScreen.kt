/*
 * Shows the in-app guide: a top row with a back button and a title, then a LazyColumn with one
 * card for each entry of sections, and each card stacks a visual, a title and a description. The
 * sections take their visuals from fields of ComposableSingletonsAppGuideScreenKt. The internal
 * Mini composables draw small mock-ups from fixed sample text and numbers rather than live data,
 * and Pill is the rounded chip that the filter and privacy mock-ups share.
 */
package com.dordevex.tool_neuron.ui.screens.guide

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dordevex.tool_neuron.ui.components.ActionButton
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes

/**
 * The list order is the display order, and each title also serves as the LazyColumn key, so titles
 * must stay unique: a repeated key makes the list fail.
 */
private val sections = listOf(
    GuideSection(
        "Models and the store",
        "Open the model store to browse GGUF models and download one; its progress shows while " +
            "it loads and it stays installed on the device. You can also add a Hugging Face style " +
            "repository by id and list its files.",
        ComposableSingletonsAppGuideScreenKt.miniModelCardVisual,
    ),
    GuideSection(
        "Chatting",
        "Pick an installed model from the pill at the top to load it, then send a message. The " +
            "reply streams in; stop it, regenerate it or delete a message. Turn thinking on to see " +
            "the model's reasoning. Your chats are kept in the drawer.",
        ComposableSingletonsAppGuideScreenKt.miniChatBubblesVisual,
    ),
    GuideSection(
        "Filtering the store",
        "Filter the catalog to narrow the list to the models you want before you download.",
        ComposableSingletonsAppGuideScreenKt.miniFilterChipsVisual,
    ),
    GuideSection(
        "Voice",
        "Voice input is not part of this build; type your messages instead.",
        ComposableSingletonsAppGuideScreenKt.miniMicVisual,
    ),
    GuideSection(
        "Privacy",
        "Models run on your device and chats stay in the app's own files. A PIN can lock the " +
            "app. Only downloads and enabled plug-ins, such as web search, use the network.",
        ComposableSingletonsAppGuideScreenKt.miniPrivacyVisual,
    ),
)

/** How the app works, one card per feature. */
@Composable
fun AppGuideScreen(onBack: () -> Unit) {
    val dimens = LocalDimens.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .statusBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimens.screenPadding, vertical = dimens.spacingSm),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dimens.spacingMd),
        ) {
            // The screen keeps no navigation state of its own; going back is left entirely to
            // onBack.
            ActionButton(onBack, TnIcons.arrowLeft, contentDescription = "Back")
            ComposableSingletonsAppGuideScreenKt.appGuideTitle()
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(dimens.screenPadding),
            verticalArrangement = Arrangement.spacedBy(dimens.spacingMd),
        ) {
            // Keying by title keeps each card's identity stable if sections are reordered.
            items(sections, key = { it.title }) { section ->
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = LocalTnShapes.current.lg,
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
                ) {
                    Column(
                        modifier = Modifier.padding(dimens.spacingMd),
                        verticalArrangement = Arrangement.spacedBy(dimens.spacingSm),
                    ) {
                        // Centres the visual across the card, since the mock-ups are capped at
                        // 240dp and can be narrower than the card.
                        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { section.visual() }
                        Text(section.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                        Text(
                            section.description,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }
    }
}

/** A small rounded pill with a text, used by the visuals below. */
@Composable
private fun Pill(text: String, selected: Boolean = false) {
    val colors = MaterialTheme.colorScheme
    Surface(
        shape = LocalTnShapes.current.full,
        color = if (selected) colors.primary else colors.primary.copy(alpha = 0.1f),
        contentColor = if (selected) colors.onPrimary else colors.primary,
    ) {
        Text(text, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
    }
}

@Composable
internal fun MiniModelCard() {
    val dimens = LocalDimens.current
    Surface(
        modifier = Modifier.widthIn(max = 240.dp),
        shape = LocalTnShapes.current.md,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Row(Modifier.padding(dimens.spacingSm), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(dimens.iconLg)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.15f), LocalTnShapes.current.sm),
                contentAlignment = Alignment.Center,
            ) { Text("AI", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary) }
            // weight(1f) gives the text column all the width left beside the icon box, so the
            // progress bar fills the rest of the row.
            Column(Modifier.padding(start = dimens.spacingSm).weight(1f)) {
                Text("model.Q4_K_M.gguf", style = MaterialTheme.typography.labelMedium, maxLines = 1)
                Text("1.1 GB", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // The progress is fixed at 0.6 to show a download part of the way through.
                LinearProgressIndicator(progress = { 0.6f }, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
            }
        }
    }
}

@Composable
internal fun MiniChatBubbles() {
    val colors = MaterialTheme.colorScheme
    Column(Modifier.widthIn(max = 240.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Each pair is a text and whether it is the user's own message: the user's bubble is
        // aligned to the end in primary, and the reply is aligned to the start in surface.
        listOf("Hi! What can you do?" to true, "I run right on your phone." to false).forEach { (text, mine) ->
            Surface(
                modifier = Modifier.align(if (mine) Alignment.End else Alignment.Start),
                shape = LocalTnShapes.current.lg,
                color = if (mine) colors.primary else colors.surface,
                contentColor = if (mine) colors.onPrimary else colors.onSurface,
            ) { Text(text, style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp)) }
        }
    }
}

@Composable
internal fun MiniFilterChips() {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Exactly one chip is shown as selected, so that the mock-up reads as a chosen filter.
        Pill("All", selected = true)
        Pill("Small")
        Pill("Chat")
        Pill("Code")
    }
}

@Composable
internal fun MiniMicVisual() {
    Box(
        Modifier
            .size(56.dp)
            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f), LocalTnShapes.current.full),
        contentAlignment = Alignment.Center,
    ) { Icon(TnIcons.mic, contentDescription = null, tint = MaterialTheme.colorScheme.primary) }
}

@Composable
internal fun MiniPrivacyVisual() {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(TnIcons.shield, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(40.dp))
        Column {
            Pill("On device", selected = true)
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 4.dp)) {
                Icon(TnIcons.lock, contentDescription = null, modifier = Modifier.size(14.dp))
                // The leading space separates the text from the lock icon, because this Row sets
                // no spacing.
                Text(" PIN lock", style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
