package gameslist

import kotlinx.coroutines.flow.Flow

interface GamesListSource {
	suspend fun load()

	fun flow(): Flow<GamesListLazyState>
	fun reset()

	/**
	 * Snapshot emitted by flow(); total is kept apart from the loaded responses.
	 */
	data class GamesListLazyState(
		val total: Int,
		val gamesResponse: List<GameCategoryResponse>,
		val isBottomReached: Boolean
	)
}
