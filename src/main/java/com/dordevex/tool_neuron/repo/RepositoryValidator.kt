/*
 * Accepts exactly two non-empty parts of letters, digits, _, . or - around one slash, e.g.
 * owner/model passes and a/b/c fails.
 */
package com.dordevex.tool_neuron.repo

import javax.inject.Inject

/** Checks that a repository id has the hub's form owner/name. */
class RepositoryValidator @Inject constructor() {
    private val pattern = Regex("[A-Za-z0-9_.-]+/[A-Za-z0-9_.-]+")

    /** The error message, or null when [repoId] is valid. */
    fun validate(repoId: String): String? =
        if (pattern.matches(repoId)) null else "Use the form owner/name"
}
