package filters

import lobby.filters.LobbyFiltersFeature
import lobby.filters.LobbyFiltersStateFactory

/** Makes the builder of the lobby's filters section for a lobby's filters feature. */
fun interface LobbyFiltersNodeFactory {
    fun create(filtersFeature: LobbyFiltersFeature): LobbyFiltersStateFactory
}
