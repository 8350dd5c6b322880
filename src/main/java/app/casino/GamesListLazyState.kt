package app.casino

/**
 * gamesResponse holds every item loaded so far across pages, not one page.
 */
data class GamesListLazyState(
    val isInitial: Boolean,
    val query: Map<String, String>,
    val total: Int,
    val gamesResponse: List<Any>,
    val isBottomReached: Boolean
)
