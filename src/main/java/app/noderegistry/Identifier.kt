package app.noderegistry

/**
 * Identifies the node that features of its blocks are kept for.
 */
@JvmInline
value class Identifier(val id: String)
