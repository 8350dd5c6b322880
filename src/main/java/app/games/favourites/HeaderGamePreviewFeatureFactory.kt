/*
 * Builds a favourite-toggle feature for a game preview header by handing a bootstrapper, an
 * executor and a reducer to featureFactory. The bootstrapper collects two streams, the
 * controller's favourites and the preview connector's state, and turns their emissions into
 * GamePreviewAction values. The executor relays each action as the matching GamePreviewMsg, and
 * the reducer folds the messages into FavouriteFeature.State. Favourites are kept in both Initial
 * and Loaded states, so isFavorite can be computed whichever stream emits first. User intents
 * toggle a favourite only once a game is Loaded.
 */
package app.games.favourites

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.games.cache.PreviewConnector
import app.games.favourites.FavouriteFeature.State.Initial
import app.games.favourites.FavouriteFeature.State.Loaded
import gamepreview.Cashback.State
import app.games.favourites.FavouriteFeature.FavouriteAction
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import favorites.FavouriteController
import games.Game
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class HeaderGamePreviewFeatureFactory @AssistedInject constructor(
    private val featureFactory: FeatureFactory,
    private val favouritesController: FavouriteController,
    @Assisted private val previewConnector: PreviewConnector,
) {
    sealed interface GamePreviewAction {
        data class GameLoaded(val game: Game) : GamePreviewAction

        data class FavouritesLoaded(val favorites: Set<String>) : GamePreviewAction

        data object SetEmptyState : GamePreviewAction
    }

    sealed class GamePreviewMsg {
        data class GameLoaded(val game: Game) : GamePreviewMsg()

        data class FavouritesLoaded(val favorites: Set<String>?) : GamePreviewMsg()

        data object SetEmptyState : GamePreviewMsg()
    }

    inner class InitialLoadAction(mainContext: CoroutineContext) :
        ScopedRelayHolder<GamePreviewAction>(mainContext) {

        /**
         * Each collection is launched separately, so the two flows run side by side and neither
         * waits for the other.
         */
        override fun invoke() {
            scope.launch {
                // Favourites are reduced to a set of ids so the reducer can test membership by
                // game.id. Duplicates collapse, and an empty list gives an empty set, which makes
                // isFavorite false rather than null.
                favouritesController.favourites().collect { games ->
                    send(GamePreviewAction.FavouritesLoaded(games.map { it.id }.toSet()))
                }
            }
            scope.launch {
                previewConnector.state().collect { shortcutState ->
                    val content = shortcutState.content
                    // Only Loaded content produces a game. Error and Loading both send
                    // SetEmptyState, which returns the state to Initial but keeps any favourites
                    // already known.
                    when (content) {
                        is State.Content.Loaded -> send(
                            GamePreviewAction.GameLoaded(
                                Game(
                                    id = shortcutState.gameId,
                                    name = content.title,
                                    launchType = content.launchType,
                                    productType = shortcutState.productType,
                                    image = content.imageUrl,
                                    provider = content.providerId,
                                )
                            )
                        )

                        is State.Content.Error -> send(GamePreviewAction.SetEmptyState)
                        State.Content.Loading -> send(GamePreviewAction.SetEmptyState)
                    }
                }
            }
        }
    }

    inner class IntentProcessor(mainContext: CoroutineContext) :
        CallbackExecutor<FavouriteAction, GamePreviewAction, FavouriteFeature.State, GamePreviewMsg, Nothing>(mainContext) {
        override fun onAction(
            action: GamePreviewAction,
            getState: () -> FavouriteFeature.State
        ) {
            // Each action maps one-to-one to a message, and the current state is not consulted.
            when (action) {
                is GamePreviewAction.FavouritesLoaded -> sendMessage(
                    GamePreviewMsg.FavouritesLoaded(
                        action.favorites
                    )
                )

                is GamePreviewAction.GameLoaded -> sendMessage(
                    GamePreviewMsg.GameLoaded(
                        action.game
                    )
                )

                GamePreviewAction.SetEmptyState -> sendMessage(GamePreviewMsg.SetEmptyState)
            }
        }

        override fun onIntent(
            intent: FavouriteAction,
            getState: () -> FavouriteFeature.State
        ) {
            when (intent) {
                FavouriteAction.ChangeFavourite -> {
                    // The toggle needs a loaded game, so in Initial state the intent is dropped.
                    // The updated set is not written here; it arrives back through the favourites
                    // flow collected in InitialLoadAction.
                    val state = getState() as? FavouriteFeature.State.Loaded
                    if (state != null) {
                        // The call runs inside a launched coroutine, so onIntent returns without
                        // waiting for it.
                        scope.launch {
                            favouritesController.toggleFavourite(state.game)
                        }
                    }
                }
            }
        }
    }

    inner class GamePreviewReducer : Reducer<FavouriteFeature.State, GamePreviewMsg> {
        override fun FavouriteFeature.State.reduce(
            msg: GamePreviewMsg
        ): FavouriteFeature.State {
            return when (msg) {
                is GamePreviewMsg.FavouritesLoaded -> {
                    // Initial keeps only the favourites, while Loaded keeps its game and
                    // recomputes the flag. For example, favourites {"a","b"} with game id "a" give
                    // isFavorite true; null favourites give a null isFavorite.
                    when (this) {
                        is Initial -> Initial(msg.favorites)
                        is Loaded -> {
                            Loaded(
                                game,
                                isFavorite = msg.favorites?.contains(game.id),
                                favourites = msg.favorites
                            )
                        }
                    }
                }

                is GamePreviewMsg.GameLoaded -> {
                    // A new game replaces any earlier one whatever the prior state, using the
                    // favourites already held. If favourites have not arrived yet, isFavorite
                    // stays null until FavouritesLoaded is reduced.
                    Loaded(
                        msg.game,
                        isFavorite = favourites?.contains(msg.game.id),
                        favourites = favourites
                    )
                }

                GamePreviewMsg.SetEmptyState -> {
                    Initial(
                        favourites = favourites
                    )
                }
            }
        }
    }

    /**
     * The bootstrapper and the executor receive the same context and launch their coroutines in
     * it.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main.immediate + Job()
    ): FavouriteFeature {
        return HeaderGamePreviewFeature(
            feature = featureFactory.create(
                name = "HeaderLaunchGamePreviewFeature",
                initialState = Initial(),
                bootstrapper = InitialLoadAction(mainContext),
                executor = IntentProcessor(mainContext),
                reducer = GamePreviewReducer(),
            )
        )
    }

    /**
     * Forwards every Feature member to the built feature and exposes it as FavouriteFeature. state
     * is read from that feature on each access.
     */
    private class HeaderGamePreviewFeature(
        private val feature: Feature<FavouriteAction, FavouriteFeature.State, Nothing>
    ) : FavouriteFeature, Feature<FavouriteAction, FavouriteFeature.State, Nothing> by feature {
        override val state: FavouriteFeature.State
            get() = feature.state
    }
}
