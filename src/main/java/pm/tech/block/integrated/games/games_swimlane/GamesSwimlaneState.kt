package pm.tech.block.integrated.games.games_swimlane

/**
 * Only Loading goes through block; other states come back unchanged, so the result is typed as a
 * supertype of both State and Base.
 */
internal inline fun GamesSwimlaneContract.State.mapLoading(block: (GamesSwimlaneContract.State.Loading) -> GamesSwimlaneContract.Base) =
    when (this) {
        is GamesSwimlaneContract.State.Loading -> this.let(block)
        else -> this
    }

internal inline fun GamesSwimlaneContract.State.mapLoaded(block: (GamesSwimlaneContract.State.Loaded) -> GamesSwimlaneContract.Base) =
    when (this) {
        is GamesSwimlaneContract.State.Loaded -> this.let(block)
        else -> this
    }

/**
 * Null when the state is not Loaded.
 */
internal inline fun GamesSwimlaneContract.State.takeLoaded(block: (GamesSwimlaneContract.State.Loaded) -> (Unit)) =
    when (this) {
        is GamesSwimlaneContract.State.Loaded -> this.let(block)
        else -> null
    }
