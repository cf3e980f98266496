/*
 * Draws chat entries: finished messages, the reply that is still streaming, and a waiting
 * indicator. ChatMessageItem and StreamingAssistantBubble both build on the private Bubble and
 * ThinkingBlock, so a streaming reply and a finished one look the same, except that the thinking
 * text starts open while streaming. ChatMessageItem holds no state of its own. It decides which
 * actions to show by comparing its id with lastAssistantId, and it reports deletes through a
 * callback that carries the id. ThinkingBlock keeps its own open or closed flag, which survives
 * configuration changes.
 */
package com.dordevex.tool_neuron.ui.screens.home_screen

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dordevex.tool_neuron.model.ChatMessage
import com.dordevex.tool_neuron.ui.components.ActionButton
import com.dordevex.tool_neuron.ui.components.ActionTextButton
import com.dordevex.tool_neuron.ui.components.ExpandCollapseIcon
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes

/**
 * One message: the user's on the right, the assistant's (and tool results) on the left with the
 * thinking text apart and collapsible; a delete action on each, "Regenerate" on the last reply.
 */
@Composable
fun ChatMessageItem(
    message: ChatMessage,
    isGenerating: Boolean,
    lastAssistantId: String?,
    onRegenerate: () -> Unit,
    onDelete: (String) -> Unit,
) {
    val dimens = LocalDimens.current
    // Only the exact role "user" counts as the user's. Every other role, "tool" included, is
    // aligned to the start and gets the assistant colours.
    val isUser = message.role == "user"
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = if (isUser) Alignment.End else Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(dimens.spacingXs),
    ) {
        // Tool results get a small label above them and are otherwise drawn like assistant
        // messages.
        if (message.role == "tool") Text("Tool result", style = MaterialTheme.typography.labelSmall)
        // Blank parts are skipped. A message whose thinking and content are both blank shows only
        // its action row.
        if (message.thinking.isNotBlank()) ThinkingBlock(message.thinking, initiallyExpanded = false)
        if (message.content.isNotBlank()) Bubble(message.content, isUser)
        Row(horizontalArrangement = Arrangement.spacedBy(dimens.spacingXs), verticalAlignment = Alignment.CenterVertically) {
            // Regenerate is shown only on the message whose id equals lastAssistantId, and it is
            // hidden while a reply is generating. A null lastAssistantId matches no message.
            if (message.id == lastAssistantId && !isGenerating) {
                ActionTextButton(onClickListener = onRegenerate, icon = TnIcons.refresh, text = "Regenerate", contentDescription = null)
            }
            // Delete is shown on every message, user messages included. The callback gets the id,
            // not the message.
            ActionButton(onClick = { onDelete(message.id) }, icon = TnIcons.trash, contentDescription = "Delete message")
        }
    }
}

/** The reply as it streams: its thinking text (open) and the answer so far. */
@Composable
fun StreamingAssistantBubble(content: String, thinkingContent: String) {
    Column(verticalArrangement = Arrangement.spacedBy(LocalDimens.current.spacingXs)) {
        // Thinking starts open here. The finished message later draws its ThinkingBlock from a
        // different call site, so it gets its own saved state and starts closed.
        if (thinkingContent.isNotBlank()) ThinkingBlock(thinkingContent, initiallyExpanded = true)
        if (content.isNotBlank()) Bubble(content, isUser = false)
    }
}

/** Three pulsing dots, shown until the first words of a reply arrive. */
@Composable
fun TypingIndicator() {
    val dimens = LocalDimens.current
    val transition = rememberInfiniteTransition(label = "typing")
    Row(
        modifier = Modifier.padding(dimens.bubblePaddingV),
        horizontalArrangement = Arrangement.spacedBy(dimens.typingDotGap),
    ) {
        // Each dot's tween is delayed by i * 200 ms (0, 200 and 400 ms), so the dots do not pulse
        // together. Each one fades between 0.3 and 1 over 600 ms and back, because the repeat mode
        // is Reverse.
        repeat(3) { i ->
            val alpha by transition.animateFloat(
                initialValue = 0.3f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(tween(durationMillis = 600, delayMillis = i * 200), RepeatMode.Reverse),
                label = "dot$i",
            )
            // The alpha applies to the whole dot. The full shape clips the primary-coloured box
            // into a round dot.
            Box(
                Modifier.size(dimens.typingDotSize).alpha(alpha).clip(LocalTnShapes.current.full)
                    .background(MaterialTheme.colorScheme.primary)
            )
        }
    }
}

/**
 * Draws a message body at most 560 dp wide. The user's text sits on primaryContainer and
 * everything else on surfaceVariant.
 */
@Composable
private fun Bubble(text: String, isUser: Boolean) {
    val dimens = LocalDimens.current
    Surface(
        modifier = Modifier.widthIn(max = 560.dp),
        shape = LocalTnShapes.current.lg,
        color = if (isUser) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Text(text, Modifier.padding(horizontal = dimens.bubblePaddingH, vertical = dimens.bubblePaddingV))
    }
}

/** The model's thinking, apart from its answer; a tap on the header opens or closes it. */
@Composable
private fun ThinkingBlock(text: String, initiallyExpanded: Boolean) {
    val dimens = LocalDimens.current
    // rememberSaveable keeps the flag across recompositions and configuration changes.
    // initiallyExpanded is read only when the state is first created, so later changes to the
    // argument have no effect.
    var expanded by rememberSaveable { mutableStateOf(initiallyExpanded) }
    // The clip comes before the background and the click, so both follow the rounded shape. The
    // clickable covers the whole block, padding included, so a tap on the text also toggles it.
    Column(
        modifier = Modifier.widthIn(max = 560.dp).clip(LocalTnShapes.current.md)
            .background(MaterialTheme.colorScheme.surfaceContainerLow)
            .clickable { expanded = !expanded }
            .padding(horizontal = dimens.bubblePaddingH, vertical = dimens.bubblePaddingV),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Thinking", style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(end = dimens.spacingXs))
            ExpandCollapseIcon(isExpanded = expanded, size = dimens.iconSm)
        }
        // When closed, only the header row with its arrow stays visible.
        if (expanded) {
            Text(text, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
