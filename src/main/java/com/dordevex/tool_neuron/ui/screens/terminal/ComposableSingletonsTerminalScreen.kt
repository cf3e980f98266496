package com.dordevex.tool_neuron.ui.screens.terminal

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Holds the terminal screen's title as a cached composable lambda.
 *
 * @suppress
 */
object ComposableSingletonsTerminalScreen {
  /**
   * Kept as a single shared lambda instance; the typography is read each time it runs, so theme
   * changes still apply.
   */
  internal val terminalTitle: @Composable () -> Unit = {
    Text(
      "Terminal",
      fontWeight = FontWeight.SemiBold,
      style = MaterialTheme.typography.titleMedium
    )
  }

}
