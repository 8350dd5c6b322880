package loadstate

import pm.tech.block.games.list.GamesListFeature.State

/**
 * The block's result for a loaded games list, given the loaded state as its argument; null when
 * the list is not loaded.
 */
fun <T> State.whenLoadedGetOrNull(block: (State.Loaded) -> T): T? =
    when (this) {
        is State.Loaded -> block(this)
        else -> null
    }
