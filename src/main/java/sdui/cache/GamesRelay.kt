package sdui.cache

import kotlinx.coroutines.flow.Flow

/**
 * What a screen's wagering widget tells the games list of the same screen: hide the list, show it
 * loading, or load the games of a query.
 */
interface GamesRelay {
    val events: Flow<RelayEvent>
}

sealed interface RelayEvent {
    data object Hidden : RelayEvent

    data object Loading : RelayEvent

    data class Query(val query: Map<String, String>) : RelayEvent
}
