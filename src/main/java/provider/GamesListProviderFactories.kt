package provider

import app.casino.GamesPager
import games.state.GamesListFeatureProvider
import games.state.GamesListProvider
import gameslist.GamesHeaderSink
import gameslist.GamesListSource
import pm.tech.block.games.list.GamesListAppearanceConfig
import pm.tech.block.games.list.GamesListFeature
import relay.RelayCache

/** Makes the feature source of a games list by categories or by the recommender. */
fun interface DefaultProviderFactory {
    fun create(gamesHeaderEmitter: GamesHeaderSink, repository: GamesListSource): GamesListProvider
}

/**
 * Makes the feature source of the games a wagering bonus counts: its query comes through the
 * relay that the wagering widget of the same screen fills.
 */
fun interface BravotraProviderFactory {
    fun create(
        gamesHeaderEmitter: GamesHeaderSink,
        repository: GamesPager,
        gamesByBravotraEventEmitter: RelayCache,
    ): GamesListFeatureProvider
}

/** The list's feature; favourites are followed only when the config loads the list at once. */
fun GamesListProvider.createFeature(config: GamesListAppearanceConfig.FeatureConfig): GamesListFeature =
    createFeature(loadMore = config.initialLoadEnabled)

/** The wagering list's feature; favourites are followed only when the config loads the list at once. */
fun GamesListFeatureProvider.createFeature(config: GamesListAppearanceConfig.FeatureConfig): GamesListFeature =
    createFeature(initialLoadEnabled = config.initialLoadEnabled)
