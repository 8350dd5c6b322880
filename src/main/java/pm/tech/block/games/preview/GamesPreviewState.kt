/*
 * Runs a block only when the state is the matching subtype. On any other state, ifLoadedOrNull
 * returns null, and ifLoading and ifLoaded return the state itself as T.
 */
package pm.tech.block.games.preview

inline fun <T> GamesPreview.State.ifLoading(block: GamesPreview.State.Loading.() -> T): T = when (this) {
    is GamesPreview.State.Loading -> block()
    else -> this as T
}

inline fun <T> GamesPreview.State.ifLoaded(block: GamesPreview.State.Loaded.() -> T): T = when (this) {
    is GamesPreview.State.Loaded -> block()
    else -> this as T
}

inline fun <T : Any> GamesPreview.State.ifLoadedOrNull(block: GamesPreview.State.Loaded.() -> T): T? = when (this) {
    is GamesPreview.State.Loaded -> block()
    else -> null
}
