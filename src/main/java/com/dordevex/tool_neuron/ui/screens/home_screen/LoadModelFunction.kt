/*
 * Adapts HomeViewModel.loadModel into a (ModelInfo) -> Unit function object that forwards each
 * model passed to invoke unchanged.
 */
package com.dordevex.tool_neuron.ui.screens.home_screen

import com.dordevex.tool_neuron.model.ModelInfo
import com.dordevex.tool_neuron.viewmodel.HomeViewModel

internal class LoadModelFunction(
    private val receiver: HomeViewModel
) : Function1<ModelInfo, Unit> {
    override fun invoke(model: ModelInfo) {
        receiver.loadModel(model)
    }
}
