/*
 * Shows the chat as one lazy list: the messages, then an optional streaming reply, then an
 * optional status row. itemCount copies that layout so that the scroll calls can reach the last
 * entry. isAtBottom is read from the list's layout and drives two things: the autoscroll effect
 * and the jump-to-bottom button laid over the list.
 */
package com.dordevex.tool_neuron.ui.screens.home_screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dordevex.tool_neuron.model.ChatMessage
import com.dordevex.tool_neuron.ui.components.ActionButton
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes
import com.dordevex.tool_neuron.ui.theme.Motion
import com.dordevex.tool_neuron.viewmodel.home_vm.GenerationStatus
import com.dordevex.tool_neuron.viewmodel.home_vm.StreamingFragment

import kotlinx.coroutines.launch

/**
 * Scrollable message list with an optional streaming item at the end.
 * Autoscroll follows the bottom while the user is already there, and a
 * jump-to-bottom button with a fade/scale entrance appears when they scroll away.
 */
@Composable
fun ChatMessageList(
    messages: List<ChatMessage>,
    streaming: StreamingFragment?,
    isGenerating: Boolean,
    generationStatus: GenerationStatus,
    onRegenerate: () -> Unit,
    onDelete: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    val spacing = LocalDimens.current
    val shapes = LocalTnShapes.current
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // A status row counts toward the item total unless the status is hidden or
    // text/thinking is currently being generated.
    val showStatusRow = generationStatus != GenerationStatus.Hidden &&
        generationStatus !is GenerationStatus.GeneratingText &&
        generationStatus !is GenerationStatus.Thinking

    // This count must match the items emitted below, in the same order. For example, 3 messages
    // plus a streaming item plus a status row gives 5, so the last index is 4.
    val itemCount = messages.size +
        (if (streaming != null) 1 else 0) +
        (if (showStatusRow) 1 else 0)

    // Only the newest assistant message's id is passed down. It is null when no message has the
    // assistant role.
    val lastAssistantId = messages.lastOrNull { it.role == ROLE_ASSISTANT }?.id

    // True when the last item is in the viewport, or when nothing is laid out yet.
    val isAtBottom by remember {
        derivedStateOf {
            val info = listState.layoutInfo
            val lastVisible = info.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf true
            // With 5 items laid out, a last visible index of 4 counts as the bottom and an index
            // of 3 does not. Any partly visible last item still counts as the bottom.
            lastVisible.index >= info.totalItemsCount - 1
        }
    }

    // Autoscroll to the last item while the user is at the bottom. The signature
    // changes as streamed text or thinking grows, so the effect reruns per update.
    val streamSig = streaming?.let { it.content.length + it.thinkingContent.length } ?: 0
    // This reruns only when the total streamed length or the message count changes. If the status
    // row appears on its own, no scroll is triggered. isAtBottom is read when the effect starts,
    // so a user who has scrolled up is left in place. scrollToItem jumps without animation.
    LaunchedEffect(streamSig, messages.size) {
        if (isAtBottom && itemCount > 0) listState.scrollToItem(itemCount - 1)
    }

    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(spacing.spacingMd),
        ) {
            // Message ids are used as item keys, so they must be unique and must differ from the
            // two reserved keys below.
            items(messages, key = { it.id }) { message ->
                ChatMessageItem(
                    message = message,
                    isGenerating = isGenerating,
                    lastAssistantId = lastAssistantId,
                    onRegenerate = onRegenerate,
                    onDelete = onDelete,
                )
            }

            if (streaming != null) {
                // A fixed key keeps this item's identity as the streamed content grows.
                item(key = STREAMING_ITEM_KEY) {
                    // Typing indicator until any content or thinking text arrives.
                    val isInitialStream = streaming.content.isBlank() &&
                        streaming.thinkingContent.isBlank()
                    if (isInitialStream) {
                        TypingIndicator()
                    } else {
                        // Once either text field is non-blank, the bubble takes over and the
                        // typing indicator does not come back for this stream.
                        StreamingAssistantBubble(
                            content = streaming.content,
                            thinkingContent = streaming.thinkingContent,
                        )
                    }
                }
            }

            // Appended last, after the streaming item, which matches the order that itemCount
            // assumes.
            if (showStatusRow) item(key = STATUS_ITEM_KEY) {
                Text(generationStatus.label, Modifier.padding(spacing.statusPadding), style = MaterialTheme.typography.labelMedium)
            }
        }

        // Enter and exit use the same motion spec. The button scales between 0.8 and full size
        // while it fades.
        val entryTransition = fadeIn(Motion.state()) +
            scaleIn(Motion.state(), initialScale = 0.8f)
        val exitTransition = fadeOut(Motion.state()) +
            scaleOut(Motion.state(), targetScale = 0.8f)

        // The button is shown only when there are at least two items and the last one is out of
        // view.
        AnimatedVisibility(
            visible = !isAtBottom && itemCount > 1,
            enter = entryTransition,
            exit = exitTransition,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = spacing.spacingSm),
        ) {
            ActionButton(
                onClick = {
                    scope.launch {
                        // The lambda uses the itemCount from the composition that built it. The
                        // guard keeps an empty list from scrolling to index -1.
                        if (itemCount > 0) listState.animateScrollToItem(itemCount - 1)
                    }
                },
                icon = TnIcons.ChevronDown,
                contentDescription = "Jump to bottom",
                shape = shapes.actionIcon,
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
            )
        }
    }
}

/**
 * Roles are matched by exact, case-sensitive string equality.
 */
private const val ROLE_ASSISTANT = "assistant"
/**
 * The reserved keys share the key space with message ids, so no message may use either of these
 * strings as its id.
 */
private const val STATUS_ITEM_KEY = "__status__"
private const val STREAMING_ITEM_KEY = "__streaming__"
