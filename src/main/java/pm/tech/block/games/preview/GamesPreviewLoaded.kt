package pm.tech.block.games.preview

/**
 * Runs [block] only when the state is Loaded; any other state does nothing.
 */
inline fun GamesPreview.State.whenLoaded(block: GamesPreview.State.Loaded.() -> Unit) {
    if (this is GamesPreview.State.Loaded) block()
}

/**
 * The value [block] gives for a Loaded [state], or null for Loading and Error.
 */
inline fun <T : Any> ifLoadedOrNull(state: GamesPreview.State, block: (GamesPreview.State.Loaded) -> T?): T? =
    if (state is GamesPreview.State.Loaded) block(state) else null
