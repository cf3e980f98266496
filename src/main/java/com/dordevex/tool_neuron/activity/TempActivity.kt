package com.dordevex.tool_neuron.activity

import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint

/** An injectable activity that TempActivity_GeneratedInjector names; it shows nothing. */
@AndroidEntryPoint(ComponentActivity::class)
class TempActivity : Hilt_TempActivity()
