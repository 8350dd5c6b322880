package app.component

import app.noderegistry.Identifier

/**
 * A data class that stores information relative to a screen in the
 * node hierarchy.
 *
 * An [AncestorInfo] contains the ancestor key and identifier used to access
 * the ancestor. We also hold the saved state map associated with it.
 */
data class AncestorInfo(
    val identifier: Identifier,
    val ancestorKey: String,
    val savedStateMap: Map<*, *>?,
)
