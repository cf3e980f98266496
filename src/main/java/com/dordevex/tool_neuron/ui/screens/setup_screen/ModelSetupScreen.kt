/*
 * Offers the model step after onboarding: download the core model, open the full store, or skip.
 * The screen holds no state. Each choice only calls its callback, and the core model is passed by
 * its id string from CORE_MODEL_ID. The card's name and size are fixed text, not read from any
 * model data.
 */
package com.dordevex.tool_neuron.ui.screens.setup_screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevex.tool_neuron.model.ModelInfo
import com.dordevex.tool_neuron.ui.components.ActionTextButton
import com.dordevex.tool_neuron.ui.icons.TnIcons
import com.dordevex.tool_neuron.ui.theme.LocalDimens
import com.dordevex.tool_neuron.ui.theme.LocalTnShapes

/** Id prefix of the core model in the catalog (assets/model_catalog.json). */
private const val CORE_MODEL_ID = "qwen2.5-0.5b-instruct"

/** The model step after onboarding: download the core model, browse the store, or skip. */
@Composable
fun ModelSetupScreen(
    innerPadding: PaddingValues,
    onDownloadCoreModel: (String) -> Unit,
    onBrowseAll: () -> Unit,
    onDownloadModel: (ModelInfo) -> Unit,
    onSkip: () -> Unit
) {
    val dim = LocalDimens.current
    // The column scrolls, so the card and buttons stay reachable on short screens or with large
    // fonts. The centred spacedBy places the items with spacingMd gaps.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .padding(dim.screenPadding),
        verticalArrangement = Arrangement.spacedBy(dim.spacingMd, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(TnIcons.download, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.primary)
        Text("Set up a model", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
        Text(
            text = "Models run on this device. Start with the small core model, or pick another one.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
        // The size in this card is a fixed string, so it has to be kept in step with the catalog
        // entry by hand.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = LocalTnShapes.current.lg,
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
        ) {
            Column(Modifier.padding(dim.cardPadding), verticalArrangement = Arrangement.spacedBy(dim.spacingXs)) {
                Text("Core model", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
                Text("Qwen2.5 0.5B Instruct", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                Text(
                    text = "About 490 MB · small and fast, runs on most phones",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // The button hands the caller only the id string, not a ModelInfo.
                ActionTextButton(
                    { onDownloadCoreModel(CORE_MODEL_ID) }, TnIcons.download, "Download core model",
                    contentDescription = null, modifier = Modifier.fillMaxWidth()
                )
            }
        }
        // Browsing only calls onBrowseAll. This screen does no navigation itself.
        ActionTextButton(onBrowseAll, TnIcons.search, "Browse all models", contentDescription = null)
        // Skip is a plain text button, less prominent than the two actions above it.
        TextButton(onClick = onSkip) { Text("Skip") }
    }
}
