package app.games

import swimlane2.GamesDataSource

/** Makes the source of a similar-games swimlane: the games like one game. */
internal fun interface SimilarGamesLoaderAssistedFactory {
    fun create(args: SimilarGamesRepository.Args): GamesDataSource
}
