package app.casino

import kotlinx.coroutines.flow.Flow
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * A paged games source that takes its query late: [fetch] loads the next page for the query and
 * reports only whether that worked, [observeGames] sends every state of the pages loaded so far,
 * [reset] starts again from the first page.
 */
interface GamesPager {
    suspend fun fetch(query: Map<String, Any>): MwResult<Unit, NetworkError<Unit>>

    fun observeGames(additionalQueryMap: Map<String, Any>): Flow<GamesListLazyState>

    fun reset()
}
