/*
 * Adapts HomeViewModel.toggleThinking into a () -> Unit function object that calls it once per
 * invoke.
 */
package com.dordevex.tool_neuron.ui.screens.home_screen

import com.dordevex.tool_neuron.viewmodel.HomeViewModel

internal class ToggleThinkingFunction(
    private val receiver: HomeViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.toggleThinking()
    }
}
