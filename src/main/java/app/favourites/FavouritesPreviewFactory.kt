/*
 * Builds a favourites games preview as a feature: the bootstrapper relays two streams, the
 * controller's observed favourites and the fetcher's results, as internal actions. The executor
 * turns those actions and UI intents into messages, and the reducer maps each message to a preview
 * state. When a filter is given, games are kept only if their productType equals it, and an empty
 * filtered list is shown as an error state rather than an empty list. Reload fetches are tracked
 * so that a newer fetch cancels the older one.
 */
package app.favourites

import favorites.FavouriteController
import favorites.FavouritesWriter
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import games.Game
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.games.preview.GamesPreview
import pm.tech.block.games.preview.ifLoading
import pm.tech.block.games.preview.whenLoaded
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class FavouritesPreviewFactory(
  private val featureFactory: FeatureFactory,
  private val favouritesFetcher: FavouritesWriter,
  private val favouritesController: FavouriteController,
) {

  /**
   * Each call builds a new feature with its own bootstrapper, executor and reducer, and with the
   * default a new Main-dispatcher Job; startImmediately is passed on as autoStart.
   */
  fun createPreview(
    mainContext: CoroutineContext = Dispatchers.Main + Job(),
    filter: String?,
    startImmediately: Boolean = true,
  ): GamesPreview = FavouritesPreview(
    factory = this,
    filter = filter,
    mainContext = mainContext,
    startImmediately = startImmediately,
  )

  // All feature calls are forwarded to the feature built by the factory.
  class FavouritesPreview(
    factory: FavouritesPreviewFactory,
    filter: String?,
    mainContext: CoroutineContext,
    startImmediately: Boolean,
  ) : GamesPreview,
    Feature<GamesPreview.Action, GamesPreview.State, Nothing> by factory
      .featureFactory
      .create(
        name = "GamesFavouritesFeature",
        initialState = GamesPreview.State.Loading(),
        bootstrapper = factory.BootstrapActor(mainContext = mainContext),
        executor = factory.FavouritesActor(
          filter = filter,
          mainContext = mainContext,
        ),
        reducer = factory.FavouritesReducer(),
        autoStart = startImmediately,
      )

  /**
   * Actions sent by the bootstrapper to the executor's onAction, never by the UI.
   */
  sealed interface FavouritesAction {
    data class Loaded(val games: List<Game>): FavouritesAction
    data class OnInitialFetchStateChanged(val result: MwResult<*, *>): FavouritesAction
  }

  sealed class FavouritesMsg {
    data class Loaded(val games: List<Game>): FavouritesMsg()
    data object GamesLoadingError : FavouritesMsg()
    data object Loading : FavouritesMsg()
  }

  inner class FavouritesReducer : Reducer<GamesPreview.State, FavouritesMsg> {
    override fun GamesPreview.State.reduce(msg: FavouritesMsg): GamesPreview.State {
      return when (msg)  {
        is FavouritesMsg.Loaded -> {
          // Every item is marked as an enabled favourite, because these lists come only from
          // favourites sources.
          val games: List<GamesPreview.State.Loaded.Item> = msg.games.map {
            GamesPreview.State.Loaded.Item(
              game = it,
              favouriteState = GamesPreview.State.Loaded.Item.FavouriteState.Enabled(isFavourite = true),
            )
          }
          GamesPreview.State.Loaded(games = games)
        }
        is FavouritesMsg.GamesLoadingError -> GamesPreview.State.Error()
        is FavouritesMsg.Loading -> GamesPreview.State.Loading()
      }
    }
  }

  inner class FavouritesActor(
    private val filter: String?,
    mainContext: CoroutineContext,
  ) : CallbackExecutor<GamesPreview.Action, FavouritesAction, GamesPreview.State, FavouritesMsg, Nothing>(mainContext) {

    private var activeJob: Job? = null

    override fun onIntent(intent: GamesPreview.Action, getState: () -> GamesPreview.State) {
      when (intent) {
        is GamesPreview.Action.ChangeFavourite -> getState()
          .whenLoaded {
            // The intent does nothing unless the state is Loaded and holds a game with the given
            // id.
            val item = games.firstOrNull { item -> item.game.id == intent.id }
              ?: return@whenLoaded
            if (item.favouriteState is GamesPreview.State.Loaded.Item.FavouriteState.Enabled) {
              scope.launch {
                favouritesController.toggleFavourite(item.game)
              }
            }
          }
        is GamesPreview.Action.Reload -> {
          // A reload runs only from the Error state or when forced; for example, a Loaded or
          // Loading state with force false is left unchanged.
          val shouldReload = getState() is GamesPreview.State.Error
            || intent.force

          if (shouldReload) {
            fetchFavourites(getState = getState)
          }
        }
      }
    }

    private fun fetchFavourites(getState: () -> GamesPreview.State) {
      // Cancelling the previous job keeps an older fetch from sending Loading or fallback messages
      // after a newer one has started.
      activeJob?.cancel()
      activeJob = scope
        .launch {
          sendMessage(FavouritesMsg.Loading)
          val result = favouritesFetcher.fetchFavourites()
          // A successful fetch sends no further message here, so the state leaves Loading only
          // through messages from onAction.
          when (result) {
            is MwResult.SuccessResult -> Unit
            is MwResult.ErrorResult -> {
              // On a failed fetch, fall back to the favourites already known locally.
              getState().ifLoading {
                // The fallback runs only if nothing has moved the state out of Loading; the local
                // favourites are filtered like the observed ones, and an empty result becomes an
                // error.
                val currentFavourites = favouritesController
                  .getFavouriteGames()
                  .toList()
                  .filter { filter == null || it.productType == filter }

                if (currentFavourites.isEmpty()) {
                  sendMessage(FavouritesMsg.GamesLoadingError)
                } else {
                  sendMessage(FavouritesMsg.Loaded(games = currentFavourites.toList()))
                }
              }
            }
          }
        }
    }

    override fun onAction(
      action: FavouritesAction,
      getState: () -> GamesPreview.State,
    ) {
      when (action) {
        is FavouritesAction.Loaded -> {
          // With filter "x" and three games of which one has productType "x", one item is shown;
          // with none matching, GamesLoadingError is sent; a null filter keeps all three.
          val filteredFavourites = action.games
            .filter {
              filter == null
                || it.productType == filter
            }

          if (filteredFavourites.isEmpty()) {
            sendMessage(FavouritesMsg.GamesLoadingError)
          } else {
            sendMessage(FavouritesMsg.Loaded(games = filteredFavourites))
          }
        }
        is FavouritesAction.OnInitialFetchStateChanged -> {
          when (val result = action.result) {
            is MwResult.SuccessResult -> Unit
            is MwResult.ErrorResult -> {
              // A failed fetch shows an error only when no list is displayed, so an already loaded
              // list stays on screen.
              if (getState() !is GamesPreview.State.Loaded) {
                sendMessage(FavouritesMsg.GamesLoadingError)
              }
            }
          }
        }
      }
    }
  }

  inner class BootstrapActor(
    mainContext: CoroutineContext,
  ) : ScopedRelayHolder<FavouritesAction>(
    mainContext,
  ) {

    /**
     * Both streams are collected in separate coroutines on the holder's scope, so neither blocks
     * the other; each favourites emission is copied into a list before it is relayed.
     */
    override fun invoke() {
      scope.launch {
        favouritesController
          .observeFavourites()
          .collect {
            send(FavouritesAction.Loaded(games = it.toList()))
          }
      }

      scope.launch {
        favouritesFetcher
          .results
          .collect {
            send(FavouritesAction.OnInitialFetchStateChanged(result = it))
          }
      }
    }
  }
}
