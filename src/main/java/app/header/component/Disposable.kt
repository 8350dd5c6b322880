package app.header.component

import com.bumble.appyx.core.plugin.Destroyable

/**
 * Releases what a block created (its features, relays) when the block's node is destroyed.
 */
fun interface Disposable : Destroyable, ComponentItem
