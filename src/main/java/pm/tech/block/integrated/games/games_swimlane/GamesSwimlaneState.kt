/*
 * Small helpers that run a block only when a swimlane state is a particular variant and otherwise
 * fall through unchanged or with null.
 */
package pm.tech.block.integrated.games.games_swimlane

/**
 * Returns the block's result for `Loading`; any other state is returned as is, so the result type
 * is the common supertype of `T` and `State`.
 */
internal inline fun <T> GamesSwimlaneContract.State.mapLoading(block: (GamesSwimlaneContract.State.Loading) -> T) =
    when (this) {
        is GamesSwimlaneContract.State.Loading -> this.let(block)
        else -> this
    }

internal inline fun <T> GamesSwimlaneContract.State.mapLoaded(block: (GamesSwimlaneContract.State.Loaded) -> T) =
    when (this) {
        is GamesSwimlaneContract.State.Loaded -> this.let(block)
        else -> this
    }

/**
 * Unlike `mapLoaded`, a non-`Loaded` state gives null, and the block runs with the `Loaded` state
 * as its receiver.
 */
internal inline fun <T> GamesSwimlaneContract.State.takeLoaded(block: GamesSwimlaneContract.State.Loaded.() -> T) =
    when (this) {
        is GamesSwimlaneContract.State.Loaded -> this.let(block)
        else -> null
    }
