/*
 * Renders a terminal screen whose state comes entirely from TerminalViewModel flows: the list of
 * entries, the current directory, the busy flag, stealth mode and the two root flags. A top bar, a
 * scrollback list and an input bar each read parts of that state. Every user action goes back up
 * as a view model method reference. Entries send their own id string, and the input bar sends the
 * raw command text. Nothing is changed locally except the text being typed, so what appears on
 * screen follows whatever the view model emits next.
 */
package com.dordevex.tool_neuron.ui.screens.terminal

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dordevex.tool_neuron.model.TerminalEntry
import com.dordevex.tool_neuron.ui.components.ActionButton
import com.dordevex.tool_neuron.ui.components.TnTextField
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes
import com.dordevex.tool_neuron.viewmodel.terminal_vm.TerminalViewModel

/**
 * The view model defaults to the Hilt-provided instance, so callers usually pass only onClose.
 * Tests or previews can inject their own.
 */
@Composable
fun TerminalScreen(
    onClose: () -> Unit,
    viewModel: TerminalViewModel = hiltViewModel(),
) {
    val dimens = LocalDimens.current
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so these
    // values pause while the screen is in the background.
    val entries by viewModel.entries.collectAsStateWithLifecycle()
    val cwd by viewModel.cwd.collectAsStateWithLifecycle()
    val busy by viewModel.busy.collectAsStateWithLifecycle()
    val stealth by viewModel.stealthMode.collectAsStateWithLifecycle()
    val rootAvailable by viewModel.rootAvailable.collectAsStateWithLifecycle()
    val rootEnabled by viewModel.rootEnabled.collectAsStateWithLifecycle()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(text = "Terminal") },
                navigationIcon = {
                    ActionButton(
                        onClick = onClose,
                        icon = TnIcons.arrowLeft,
                        contentDescription = "Back",
                        modifier = Modifier.padding(start = dimens.screenPadding),
                    )
                },
                actions = {
                    ActionButton(
                        onClick = viewModel::toggleStealth,
                        icon = if (stealth) TnIcons.eyeClosed else TnIcons.eye,
                        contentDescription = if (stealth) "Show new output" else "Hide new output",
                        modifier = Modifier.padding(end = dimens.spacingSm),
                    )
                    if (rootAvailable) {
                        // The root toggle appears only when rootAvailable is true. Its icon is
                        // always the shield, and only the content description changes with
                        // rootEnabled, so the on/off state is not visible from the icon itself.
                        ActionButton(
                            onClick = viewModel::toggleRoot,
                            icon = TnIcons.shield,
                            contentDescription = if (rootEnabled) "Root on" else "Root off",
                            modifier = Modifier.padding(end = dimens.spacingSm),
                        )
                    }
                    ActionButton(
                        onClick = viewModel::clear,
                        icon = TnIcons.trash,
                        contentDescription = "Clear",
                        modifier = Modifier.padding(end = dimens.screenPadding),
                    )
                },
            )
        },
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .consumeWindowInsets(inner),
        ) {
            // weight(1f) lets the scrollback take all height left over after the input bar is
            // measured, so the input bar always keeps its natural height at the bottom.
            TerminalScrollback(
                entries = entries,
                onToggleHidden = viewModel::toggleEntryHidden,
                onRemove = viewModel::removeEntry,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            )
            // The input bar gets the current cwd and root flag only to draw its prompt. onSubmit
            // receives the untrimmed command string.
            TerminalInputBar(
                cwd = cwd,
                busy = busy,
                rootEnabled = rootEnabled,
                onSubmit = viewModel::submit,
            )
        }
    }
}

/**
 * Shows the list of past commands, or a placeholder when there are none, and turns per-row
 * callbacks into id-based calls on the parent's handlers.
 */
@Composable
private fun TerminalScrollback(
    entries: List<TerminalEntry>,
    modifier: Modifier,
    onToggleHidden: (String) -> Unit,
    onRemove: (String) -> Unit,
) {
    val dimens = LocalDimens.current
    val listState = rememberLazyListState()
    // Keyed on the count, not the list, so flipping an entry's hidden flag does not scroll. Adding
    // or removing an entry does: with 5 entries the list animates to index 4.
    LaunchedEffect(entries.size) {
        // Without this guard an empty list would ask for index -1.
        if (entries.isNotEmpty()) listState.animateScrollToItem(entries.size - 1)
    }
    // The effect above is registered before this early return, so it still runs when the list goes
    // from empty to one entry. At that moment, however, the LazyColumn using listState is being
    // composed for the first time.
    if (entries.isEmpty()) {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Text(
                text = "type a command to start",
                style = MaterialTheme.typography.bodyMedium,
                fontFamily = FontFamily.Monospace,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
            )
        }
        return
    }
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(
            horizontal = dimens.spacingSm,
            vertical = dimens.spacingSm,
        ),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingSm),
    ) {
        // Keying by id keeps each row's remembered scroll and animation state with its entry when
        // an earlier entry is removed. LazyColumn rejects duplicate keys, so ids must be unique
        // within the list.
        items(items = entries, key = { it.id }) { entry ->
            TerminalEntryBlock(
                entry = entry,
                onToggleHidden = { onToggleHidden(entry.id) },
                onRemove = { onRemove(entry.id) },
            )
        }
    }
}

/**
 * Draws one command as a card. A header row holds the prompt, the command, the reveal toggle and
 * the remove button. Below it come the output and, when the exit code is non-zero, an exit line.
 * It takes no-argument callbacks, so the caller decides which entry they affect.
 */
@Composable
internal fun TerminalEntryBlock(
    entry: TerminalEntry,
    onToggleHidden: () -> Unit,
    onRemove: () -> Unit,
) {
    val dimens = LocalDimens.current
    val shapes = LocalTnShapes.current
    // Root commands use the error color, normal commands the primary color.
    val accent = if (entry.asRoot) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
    // The output turns red only when isError is set. A non-zero exit code alone does not change
    // this color, and that case is handled by the separate exit line below.
    val outputTint = if (entry.isError) {
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.onSurface
    }
    // Animating the tint makes an entry whose isError flag flips fade between colors instead of
    // jumping.
    val animatedOutputTint by animateColorAsState(targetValue = outputTint, label = "termOut")
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = shapes.md,
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.25f),
    ) {
        Column(
            modifier = Modifier.padding(dimens.spacingSm),
            verticalArrangement = Arrangement.spacedBy(dimens.spacingXs),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dimens.spacingSm),
            ) {
                // Both the prompt and the command are weighted 1, but fill = false lets a short
                // prompt stay narrow. A long directory is cut with an ellipsis at its share of the
                // row instead of pushing the command out.
                Text(
                    text = "${compactCwd(entry.cwd)} ${if (entry.asRoot) "#" else "$"}",
                    style = MaterialTheme.typography.labelSmall,
                    fontFamily = FontFamily.Monospace,
                    color = accent,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // Command text scrolls horizontally when it overflows -- same as the
                // output area -- instead of wrapping onto a second line.
                Text(
                    text = entry.command,
                    style = MaterialTheme.typography.labelSmall,
                    fontFamily = FontFamily.Monospace,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    modifier = Modifier
                        .weight(1f)
                        .horizontalScroll(rememberScrollState()),
                )
                // Per-entry reveal toggle: flips just this command, independently of the
                // global stealth-mode default that hides new output.
                Icon(
                    imageVector = if (entry.isHidden) TnIcons.eyeClosed else TnIcons.eye,
                    contentDescription = if (entry.isHidden) "Reveal output" else "Hide output",
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier
                        .size(dimens.iconSm)
                        .clickable(onClick = onToggleHidden),
                )
                // Removal is one tap with no confirmation. The entry's id is passed up through the
                // wrapped onRemove lambda.
                Icon(
                    imageVector = TnIcons.x,
                    contentDescription = "Remove",
                    tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
                    modifier = Modifier
                        .size(dimens.iconSm)
                        .clickable(onClick = onRemove),
                )
            }
            // Commands with empty output show only the header and possibly the exit line, so there
            // is no blurred area to tap. Hidden state can then be changed only through the eye
            // icon.
            if (entry.output.isNotEmpty()) {
                // Output scrolls horizontally instead of wrapping. Hidden entries get blurred
                // in place; tapping the content (or the eye toggle) reveals it.
                val contentModifier = if (entry.isHidden) Modifier.blur(10.dp) else Modifier
                // The box is clickable only while the entry is hidden. Tapping revealed output
                // does nothing, and hiding it again requires the eye icon.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = entry.isHidden, onClick = onToggleHidden),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The blur is applied to the text rather than the box, so the card background
                    // and the box's click target stay sharp.
                    Text(
                        text = entry.output,
                        style = MaterialTheme.typography.bodySmall,
                        fontFamily = FontFamily.Monospace,
                        color = animatedOutputTint,
                        modifier = contentModifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                    )
                }
            }
            // Any non-zero code is shown, negative values included. An entry with exit code 0
            // shows no exit line even if its isError flag is set.
            if (entry.exitCode != 0) {
                Text(
                    text = "exit ${entry.exitCode}",
                    style = MaterialTheme.typography.labelSmall,
                    fontFamily = FontFamily.Monospace,
                    color = MaterialTheme.colorScheme.error.copy(alpha = 0.7f),
                )
            }
        }
    }
}

/**
 * Holds the text being typed and sends it upward on Run. It shows the prompt for the current
 * directory above the field and a running note while busy.
 */
@Composable
private fun TerminalInputBar(
    cwd: String,
    busy: Boolean,
    rootEnabled: Boolean,
    onSubmit: (String) -> Unit,
) {
    val dimens = LocalDimens.current
    val shapes = LocalTnShapes.current
    val focusManager = LocalFocusManager.current
    // remember, not rememberSaveable, keeps the draft across recompositions but loses it if the
    // activity is recreated.
    var value by remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            // Keep the cwd label + command field above the keyboard whenever it's open.
            .imePadding()
            .padding(horizontal = dimens.spacingMd)
            .padding(bottom = dimens.spacingXs),
    ) {
        // This prompt follows the current rootEnabled flag, while each entry's prompt uses its own
        // stored asRoot. Toggling root therefore changes only this line and the next commands.
        Text(
            text = "${compactCwd(cwd)} ${if (rootEnabled) "#" else "$"}",
            style = MaterialTheme.typography.labelSmall,
            fontFamily = FontFamily.Monospace,
            color = if (rootEnabled) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.padding(start = dimens.spacingSm, bottom = dimens.spacingXxs),
        )
        // Command field + Run share one pill (rounded XL shape, tinted with the primary color).
        val fieldPillTint = MaterialTheme.colorScheme.primary.copy(alpha = 0.09f)
        // compositeOver blends the 9% primary tint onto the surface color, giving the pill an
        // opaque fill.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = shapes.xl,
            color = fieldPillTint.compositeOver(MaterialTheme.colorScheme.surface),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = dimens.spacingSm),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The field can grow to three lines for long or multi-line commands before it
                // scrolls internally.
                TnTextField(
                    value = value,
                    onValueChange = { value = it },
                    modifier = Modifier.weight(1f),
                    placeholder = "command",
                    maxLines = 3,
                )
                Spacer(Modifier.width(dimens.spacingXs))
                // A press is ignored when the text is blank, such as "   ", or while busy. In both
                // cases the typed text is kept so it can be run later.
                ActionButton(
                    onClick = {
                        val command = value
                        if (command.isNotBlank() && !busy) {
                            // The command was copied into a local first, so clearing the field
                            // here does not change what onSubmit receives. Clearing focus
                            // typically also dismisses the soft keyboard.
                            value = ""
                            focusManager.clearFocus()
                            onSubmit(command)
                        }
                    },
                    icon = TnIcons.play,
                    contentDescription = "Run",
                )
            }
        }
        // This line appears and disappears with busy, which also blocks the Run button above.
        if (busy) {
            Spacer(Modifier.height(dimens.spacingXs))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "running…",
                    style = MaterialTheme.typography.labelSmall,
                    fontFamily = FontFamily.Monospace,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/**
 * Replaces a leading home directory with "~", then caps the result at 40 characters. A
 * 50-character path keeps its last 39 characters behind "…", giving exactly 40. If "user.home" is
 * unset or empty, the path is shown unchanged.
 */
private fun compactCwd(path: String): String {
    // getProperty can return null. The check below treats both null and empty as having no home to
    // shorten.
    val home = System.getProperty("user.home")
    // Requiring "$home/" stops partial matches. With home "/data/user", "/data/user/docs" becomes
    // "~/docs" and "/data/user" becomes "~", but "/data/username" stays as it is.
    val displayed = if (!home.isNullOrEmpty() && (path == home || path.startsWith("$home/"))) "~${path.removePrefix(home)}" else path
    return if (displayed.length <= 40) displayed else "…${displayed.takeLast(39)}"
}
