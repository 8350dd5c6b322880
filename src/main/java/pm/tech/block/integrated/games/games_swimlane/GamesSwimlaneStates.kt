package pm.tech.block.integrated.games.games_swimlane

/**
 * Runs [block] on the loaded state; any other state is left alone.
 */
internal inline fun GamesSwimlaneContract.State.whenLoaded(block: GamesSwimlaneContract.State.Loaded.() -> Unit) {
    if (this is GamesSwimlaneContract.State.Loaded) block(this)
}

/**
 * The same as the extension form, with the state as the first argument.
 */
internal inline fun <T> mapLoading(state: GamesSwimlaneContract.State, block: (GamesSwimlaneContract.State.Loading) -> T) =
    state.mapLoading(block)
