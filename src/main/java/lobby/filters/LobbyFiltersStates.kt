package lobby.filters

import lobby.filters.LobbyFiltersFeature.LobbyFiltersState
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState.LoadedState

/**
 * Runs [block] on the state only when the sports are loaded; in any other state nothing happens.
 */
inline fun LobbyFiltersState.ifLoaded(block: LoadedState.() -> Unit) {
    if (this is LoadedState) block()
}

/**
 * The state [block] makes of a loaded state; any other state is kept as it is.
 */
inline fun LobbyFiltersState.mutateIfLoaded(block: LoadedState.() -> LobbyFiltersState): LobbyFiltersState =
    if (this is LoadedState) block() else this
