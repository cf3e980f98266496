/*
 * Lays out the chat screen: the message list takes the height that is left, with the optional
 * action window and the input row below it. All chat and model state comes from HomeViewModel
 * flows, collected in a lifecycle-aware way. Only the typed draft lives here. Send hands the draft
 * to the view model and empties the field, and while a reply is generating the send button is
 * replaced by a stop button. The caller decides whether the action window is shown. That window
 * reads the model flows and acts through the LoadModelFunction and ToggleThinkingFunction
 * wrappers.
 */
package com.dordevex.tool_neuron.ui.screens.home_screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dordevex.tool_neuron.ui.components.ActionButton
import com.dordevex.tool_neuron.ui.components.ActionProgressButton
import com.dordevex.tool_neuron.ui.components.ActionSwitch
import com.dordevex.tool_neuron.ui.components.ActionTextButton
import com.dordevex.tool_neuron.ui.components.TnTextField
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes
import com.dordevex.tool_neuron.viewmodel.HomeViewModel

/** The chat: the messages, the action window (model picker, thinking toggle) when open, and the input bar. */
@Composable
fun HomeScreen(
    innerPadding: PaddingValues,
    actionWindowExpanded: Boolean,
    onActionWindowDismiss: () -> Unit,
    viewModel: HomeViewModel,
) {
    val dimens = LocalDimens.current
    val messages by viewModel.messages.collectAsStateWithLifecycle()
    val streaming by viewModel.streaming.collectAsStateWithLifecycle()
    val isGenerating by viewModel.isGenerating.collectAsStateWithLifecycle()
    val status by viewModel.generationStatus.collectAsStateWithLifecycle()
    // The draft survives rotation, because it is saved. It is emptied right after each send.
    var input by rememberSaveable { mutableStateOf("") }

    // imePadding comes after innerPadding, so the whole column, input row included, moves up above
    // the keyboard.
    Column(Modifier.fillMaxSize().padding(innerPadding).imePadding()) {
        // weight(1f) gives the list all the height left over by the window and the input row,
        // which keeps those two pinned to the bottom.
        ChatMessageList(
            messages = messages,
            streaming = streaming,
            isGenerating = isGenerating,
            generationStatus = status,
            onRegenerate = viewModel::regenerate,
            onDelete = viewModel::deleteMessage,
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(dimens.screenPadding),
        )
        // The caller owns the open flag. The window sits between the list and the input, and a
        // close tap is only reported back through onActionWindowDismiss.
        if (actionWindowExpanded) ActionWindow(viewModel, onActionWindowDismiss)
        Row(
            modifier = Modifier.fillMaxWidth().padding(dimens.spacingSm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TnTextField(
                value = input,
                onValueChange = { input = it },
                modifier = Modifier.weight(1f),
                placeholder = "Message",
                maxLines = 5,
            )
            // Only one of the two buttons exists at a time, so no second send can be made while
            // isGenerating is true.
            if (isGenerating) {
                ActionProgressButton(onClickListener = viewModel::stop, contentDescription = "Stop")
            } else {
                // The draft is passed exactly as typed, then the field is cleared in the same
                // click.
                ActionButton(
                    onClick = { viewModel.send(input); input = "" },
                    icon = TnIcons.send,
                    contentDescription = "Send",
                )
            }
        }
    }
}

/** The installed models (a tap loads one), the load error, and the thinking toggle. */
@Composable
private fun ActionWindow(viewModel: HomeViewModel, onDismiss: () -> Unit) {
    val dimens = LocalDimens.current
    val shapes = LocalTnShapes.current
    val installed by viewModel.installedModels.collectAsStateWithLifecycle()
    val loaded by viewModel.loadedModel.collectAsStateWithLifecycle()
    val loadError by viewModel.loadError.collectAsStateWithLifecycle()
    val thinking by viewModel.thinkingEnabled.collectAsStateWithLifecycle()
    // remember(viewModel) keeps one wrapper per view model instance across recompositions and
    // rebuilds it only if the view model changes. toggleThinking on the next line works the same
    // way.
    val loadModel = remember(viewModel) { LoadModelFunction(viewModel) }
    val toggleThinking = remember(viewModel) { ToggleThinkingFunction(viewModel) }

    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = dimens.screenPadding),
        shape = shapes.lg,
        tonalElevation = 3.dp,
    ) {
        Column(Modifier.padding(dimens.cardPadding), verticalArrangement = Arrangement.spacedBy(dimens.spacingSm)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Models", style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                ActionButton(onClick = onDismiss, icon = TnIcons.x, contentDescription = "Close")
            }
            // With no installed models, only this hint shows and the loop below draws nothing.
            if (installed.isEmpty()) Text("No installed models yet: download one in the model store.")
            // A tap anywhere on a row calls loadModel with that model, including the row of the
            // model that is already loaded.
            installed.forEach { model ->
                Row(
                    modifier = Modifier.fillMaxWidth().clip(shapes.md).clickable { loadModel(model) }.padding(dimens.spacingXs),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(model.name, style = MaterialTheme.typography.bodyMedium)
                        Text(model.repoId, style = MaterialTheme.typography.labelSmall)
                    }
                    // The loaded model is matched by id. While loadedModel is null, no row shows
                    // Unload.
                    if (model.id == loaded?.id) {
                        ActionTextButton(onClickListener = viewModel::unloadModel, icon = TnIcons.x, text = "Unload", contentDescription = null)
                    }
                }
            }
            // The error line appears only while loadError is non-null.
            loadError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The row tap and the switch both just call toggleThinking. The switch's new value is
            // ignored, so its checked state always comes back from the thinkingEnabled flow.
            Row(Modifier.clickable { toggleThinking() }, verticalAlignment = Alignment.CenterVertically) {
                Text("Thinking", modifier = Modifier.weight(1f))
                ActionSwitch(checked = thinking, onCheckedChange = { toggleThinking() })
            }
        }
    }
}
