/*
 * Names the two animation kinds available to home screen code: rotating and pulsing.
 */
package com.dordevex.tool_neuron.ui.screens.home_screen

internal enum class Anim {
    Rotate,
    Pulse
}
