/*
 * Keeps a games swimlane view in sync with a feature's state and turns the view's clicks into
 * feature actions or navigation. `attach` registers several collectors in one `LifecycleScope`.
 * Feature states are mapped to view states: an error hides the lane, loading shows placeholder
 * cards, and loaded items become game cards. Favourite clicks go to the feature as actions, while
 * card and "view all" clicks trigger navigation directly. Pull-to-refresh events become forced or
 * unforced reloads. Each state change also calls one of two resolve methods on the side-effect
 * relay.
 */
package pm.tech.block.integrated.games.games_swimlane

import app.effects.Resolver
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.gamecard.GameCardState
import app.gamecard.GamesLayout
import app.header.content.toEventFlow
import kotlinx.collections.immutable.toImmutableList as toItemList
import app.navigation2.RefreshKicker
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.Action as GamesSwimlaneAction
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Error
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loaded
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loading
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneView.ViewEvent.OnFavouriteClicked as FavouriteClicked
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneView.ViewEvent.OnGameCardClicked as GameCardClicked
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneView.ViewEvent.OnViewAllClicked as ViewAllClicked

class GamesSwimlanePresenter(
    private val feature: GamesSwimlaneContract,
    private val view: GamesSwimlaneView,
    private val config: GamesSwimlaneAppearanceConfig.SwimlaneConfig,
    private val pullRefreshKicker: RefreshKicker,
    private val openGameNavigation: GameLauncher,
    private val openViewAllNavigation: SwimlaneAction,
    private val sideEffectRelay: Resolver,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            // The refresh event's `force` flag is passed through unchanged as `isForced`, so the
            // feature decides whether to reload when data already exists.
            collect(pullRefreshKicker.events()) { feature.accept(GamesSwimlaneAction.Reload(isForced = it.force)) }
            forwardViewEvents()
            collectGameItems()
            collectIdleEvents()
            collectViewEvents()
            collectFeatureState()
        }
    }

    /**
     * Collects every emission of the feature flow and discards it; nothing here reaches the view.
     */
    private fun LifecycleScope.collectIdleEvents() {
        collect(feature.toFlow()) { }
    }

    private fun LifecycleScope.collectGameItems() {

        val states = feature.toStateFlow().mapNotNull {

            // This `when` covers all three states and each branch produces a non-null value. An
            // `Error` removes the lane from screen rather than showing an error message.
            when (it) {

                is Error -> GamesSwimlaneView.ViewState.Hidden

                is Loaded -> it.toContent()
                is Loading -> GamesSwimlaneView.ViewState.Loading(
                    title = config.title,
                    viewAllButton = config.getSubtitle(),
                    // Five placeholder cards per row while loading
                    games = List(config.layout.rowsCount * 5) {
                        // Every placeholder is the same `LoadingGameCard`. With `rowsCount` 2 the
                        // list holds 10 of them, laid out with the same `GamesLayout` as the
                        // loaded content.
                        GameCardState.LoadingGameCard
                    }.toItemList(),
                    layout = config.toLayout()
                )
            }
        }

        // `states` is derived from `toStateFlow`, so the view gets a state for whichever feature
        // state is current when binding starts.
        bind(states, view)
    }


    private fun LifecycleScope.collectViewEvents() {

        // Favourite clicks are ignored here because `forwardViewEvents` sends them to the feature.
        // This collector handles only the navigation clicks.
        collect(view.toEventFlow()) { event ->

            when (event) {

                is FavouriteClicked -> Unit

                is GameCardClicked -> feature.state.takeLoaded {

                    // The clicked id is matched against the items of the current loaded state. If
                    // no item has that id, the chain yields null and no game is launched.
                    this.games
                        .firstOrNull { it.game.id == event.gameId }
                        ?.game
                }
                    ?.let {
                        openGameNavigation.launch(
                            productType = it.productType,
                            gameId = it.id,
                            realLaunchType = it.launchType,
                            imageUrl = it.image
                        )
                    }

                // "View all" needs no game data, so it runs the navigation action with no state
                // lookup.
                ViewAllClicked -> openViewAllNavigation.run()
            }
        }
    }

    private fun LifecycleScope.collectFeatureState() {

        collect(feature.toStateFlow()) {

            // `Error` calls `resolveFirst`, while both `Loaded` and `Loading` call
            // `resolveSecond`. This runs once for each state the flow emits.
            when (it) {
                is Error -> sideEffectRelay.resolveFirst()
                is Loaded -> sideEffectRelay.resolveSecond()
                is Loading -> sideEffectRelay.resolveSecond()
            }
        }
    }

    private fun LifecycleScope.forwardViewEvents() {

        // Only favourite clicks become feature actions. The other two events map to null, so
        // `mapNotNull` drops them before `forward`.
        view.toEventFlow().mapNotNull {

            when (it) {
                is FavouriteClicked -> GamesSwimlaneAction.ChangeFavourite(it.gameId)
                is GameCardClicked -> null
                ViewAllClicked -> null
            }
        }
            .forward(feature)
    }

    /**
     * Item order is kept, and the title and "view all" label come from config rather than from the
     * state.
     */
    private fun Loaded.toContent(): GamesSwimlaneView.ViewState.Loaded =
        GamesSwimlaneView.ViewState.Loaded(
            title = config.title,
            viewAllButton = config.getSubtitle(),
            games = this.games
                .map {

                    val gaming = it.game

                    GameCardState.LoadedGameCard(
                        id = gaming.id,
                        title = gaming.name,
                        subtitle = gaming.provider,
                        url = gaming.image,
                        favourite = when (val state = it.favouriteState) {

                            // `Disabled` hides the favourite control entirely. `Enabled` shows it,
                            // filled or not according to `isFavourite`.
                            Loaded.Item.FavouriteState.Disabled -> GameCardState.FavouriteState.HiddenFavourite
                            is Loaded.Item.FavouriteState.Enabled -> GameCardState.FavouriteState.VisibleFavourite(state.isFavourite)
                        }
                    )
                }
                .toItemList(),
            layout = config.toLayout()
        )

    /**
     * The size class maps one-to-one and `rowsCount` is copied as is, so loading and loaded
     * content use the same layout.
     */
    private fun GamesSwimlaneAppearanceConfig.SwimlaneConfig.toLayout(): GamesLayout =
        when (val layout = this.layout) {
            is GamesSwimlaneAppearanceConfig.Layout.Small -> GamesLayout.Small(layout.rowsCount)
            is GamesSwimlaneAppearanceConfig.Layout.Large -> GamesLayout.Large(layout.rowsCount)
        }

    /**
     * Supplies the "view all" button label for both the loading and loaded view states.
     */
    private fun GamesSwimlaneAppearanceConfig.SwimlaneConfig.getSubtitle(): String {
        return this.viewAllButton
    }
}
