/*
 * Shows the model store: a search field, a row to add a repository, an error line and a list of
 * models. The state lives in ModelStoreViewModel. The screen collects the filtered list, the
 * filter text, a progress map keyed by model id, the installed models and the error, and joins
 * them for each row. Only the repository draft is held locally. ModelRow picks one of three
 * trailing controls, and sizeText turns byte counts into short labels.
 */
package com.dordevex.tool_neuron.ui.screens.model_store

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dordevex.tool_neuron.model.ModelInfo
import com.dordevex.tool_neuron.ui.components.ActionButton
import com.dordevex.tool_neuron.ui.components.ActionTextButton
import com.dordevex.tool_neuron.ui.components.TnTextField
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes
import com.dordevex.tool_neuron.viewmodel.ModelStoreViewModel

/** The model store: filter, add a repository, download or delete models. */
@Composable
fun ModelStoreScreen(innerPadding: PaddingValues, viewModel: ModelStoreViewModel, onBack: () -> Unit) {
    val dim = LocalDimens.current
    val models by viewModel.filteredModels.collectAsStateWithLifecycle()
    val filter by viewModel.filter.collectAsStateWithLifecycle()
    val progress by viewModel.downloadProgress.collectAsStateWithLifecycle()
    val installed by viewModel.installedModels.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    // The repository draft is saved across configuration changes and is not cleared after Add.
    var repoId by rememberSaveable { mutableStateOf("") }
    // The app's top bar shows this route's title and back button; system Back goes the same way.
    BackHandler(onBack = onBack)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .padding(horizontal = dim.screenPadding),
        verticalArrangement = Arrangement.spacedBy(dim.spacingSm)
    ) {
        // The view model owns the filter text. Each keystroke goes to setFilter, and the shown
        // value comes back through the filter flow.
        TnTextField(filter, viewModel::setFilter, Modifier.fillMaxWidth(), placeholder = "Search models")
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Any edit to the repository id also clears the error currently shown.
            TnTextField(repoId, { repoId = it; viewModel.clearError() }, Modifier.weight(1f), placeholder = "owner/name")
            // Add passes the draft exactly as typed.
            ActionTextButton({ viewModel.addRepository(repoId) }, TnIcons.add, "Add", contentDescription = null)
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(dim.itemSpacing)) {
            // Keying by id keeps each row's identity when the filter changes the list. LazyColumn
            // does not accept two items with the same key. A row's progress is null unless the map
            // has an entry for its id, and installed means some installed model has the same id.
            items(models, key = { it.id }) { model ->
                ModelRow(
                    model = model,
                    progress = progress[model.id],
                    installed = installed.any { it.id == model.id },
                    onDownload = { viewModel.downloadModel(model) },
                    onDelete = { viewModel.deleteModel(model) }
                )
            }
        }
    }
}

/**
 * An active download takes precedence: a row with progress shows the bar and the percentage even
 * if the model is also installed.
 */
@Composable
private fun ModelRow(model: ModelInfo, progress: Float?, installed: Boolean, onDownload: () -> Unit, onDelete: () -> Unit) {
    val dim = LocalDimens.current
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = LocalTnShapes.current.lg,
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
    ) {
        Row(
            modifier = Modifier.padding(dim.cardPadding),
            horizontalArrangement = Arrangement.spacedBy(dim.spacingSm),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(model.name, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                // Empty parts are dropped, so no separator dangles. For example, repoId "a/b" with
                // size 0 gives "a/b", and with 2_500_000_000 bytes it gives "a/b · 2.5 GB".
                Text(
                    text = listOf(model.repoId, sizeText(model.sizeBytes)).filter { it.isNotEmpty() }.joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                if (model.description.isNotEmpty()) Text(model.description, style = MaterialTheme.typography.bodySmall)
                if (progress != null) {
                    // The lambda form reads the progress when drawing. The indicator expects
                    // values from 0 to 1.
                    LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().padding(top = dim.spacingXs))
                }
            }
            when {
                // The fraction is scaled and truncated, so 0.457 shows as "45%".
                progress != null -> Text("${(progress * 100).toInt()}%", style = MaterialTheme.typography.labelMedium)
                // Delete is offered only for installed models that are not downloading.
                installed -> {
                    Text("Installed", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
                    ActionButton(onDelete, TnIcons.trash, "Delete")
                }
                else -> ActionTextButton(onDownload, TnIcons.download, "Download", contentDescription = null)
            }
        }
    }
}

/**
 * Uses decimal units. Sizes of 0 or less give "", which the caller drops. 1_500_000_000 gives "1.5
 * GB" (the separator follows the default locale), 999_999_999 gives "999 MB" by integer division,
 * and 500_000 gives "0 MB".
 */
private fun sizeText(bytes: Long) = when {
    bytes <= 0 -> ""
    bytes >= 1_000_000_000 -> "%.1f GB".format(bytes / 1e9)
    else -> "${bytes / 1_000_000} MB"
}
