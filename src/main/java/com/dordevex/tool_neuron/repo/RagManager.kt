package com.dordevex.tool_neuron.repo

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Retrieval over the user's documents; RagManager_Factory builds it from these three. */
class RagManager @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val documentRepo: DocumentRepository,
    private val documentParser: DocumentParser,
)
