/*
 * load reports only success or a NetworkError, so loaded games reach callers through flow as the
 * total, the responses and a bottom-reached flag.
 */
package gameslist

import kotlinx.coroutines.flow.Flow
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface GamesListSource {
	suspend fun load(): MwResult<Unit, NetworkError<Unit>>

	fun flow(): Flow<GamesListLazyState>
	fun reset()

	data class GamesListLazyState(
		val total: Int,
		val gamesResponse: List<GameResponse>,
		val isBottomReached: Boolean
	)
}
