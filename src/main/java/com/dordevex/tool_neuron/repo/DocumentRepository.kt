package com.dordevex.tool_neuron.repo

import javax.inject.Inject

/** Keeps the documents RagManager reads. */
class DocumentRepository @Inject constructor()
