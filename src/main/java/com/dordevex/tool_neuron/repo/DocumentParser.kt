package com.dordevex.tool_neuron.repo

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Turns documents into text for RagManager; DocumentParser_Factory builds it. */
class DocumentParser @Inject constructor(@param:ApplicationContext private val context: Context)
