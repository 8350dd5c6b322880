package defaults

import account.session.AuthSessionStore
import app.feature.state.FeatureFactory
import favorites.FavouriteController
import games.GameMapper
import games.preview.feature.GamesLoader
import games.preview.feature.GamesPreviewFeatureFactory

/**
 * Makes the feature factory of a games preview around the loader of one block.
 */
class DefaultFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val favouriteController: FavouriteController,
    private val gameMapper: GameMapper,
    private val authSessionStore: AuthSessionStore,
) {
    fun create(gamesLoader: GamesLoader): GamesPreviewFeatureFactory =
        GamesPreviewFeatureFactory(featureFactory, favouriteController, gameMapper, authSessionStore, gamesLoader)
}
