/*
 * Reads the games list State. whenLoadedGetOrNull runs a block only on Loaded and returns null
 * otherwise, and isActive is true only for Loaded with pagination neither finished nor processing.
 */
package games.state

import pm.tech.block.games.list.GamesListFeature.State
import pm.tech.block.games.list.GamesListFeature.State.Loaded

fun State.isActive(): Boolean = isNotFinished()

/**
 * Any other state maps to false.
 */
private fun State.isNotFinished(): Boolean =
    whenLoadedGetOrNull {
        (paginationStatus is Loaded.PaginationStatus.Finish).not()
            .and(paginationStatus.isProcessing.not())
    } ?: false

fun <T> State.whenLoadedGetOrNull(block: Loaded.() -> T): T? =
    when (this) {
        is Loaded -> block(this)
        else -> null
    }

/** The same, with the state as the first argument. */
@JvmName("whenLoadedGetOrNullOf")
fun <T> whenLoadedGetOrNull(state: State, block: Loaded.() -> T): T? = state.whenLoadedGetOrNull(block)
