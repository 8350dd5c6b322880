package similargames

import games.preview.feature.GamesLoader
import games.similar.SimilarGamesApi
import games.similar.SimilarGamesRepository

/**
 * Makes the loader of the games similar to one game.
 */
class SimilarGamesLoaderFactory(
    private val api: SimilarGamesApi,
) {
    fun create(args: SimilarGamesRepository.Args): GamesLoader = SimilarGamesRepository(api, args)
}
