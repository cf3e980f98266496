package com.dordevex.tool_neuron

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/** The application: the root of Hilt's component graph. */
@HiltAndroidApp(Application::class)
class ToolNeuronApp : Hilt_ToolNeuronApp()
