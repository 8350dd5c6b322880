/*
 * Turns the tournaments screen's state into view states and connects its events in both directions
 * with the lobby filters feature, the view and navigation. Leagues state is combined with a local
 * map of expanded groups to build loading, error or loaded view states. Filter events become
 * leagues UI events, and leagues commands either reload the filters or emit a navigation action.
 * View clicks are split: tournament and reload clicks go to the leagues feature, while group
 * clicks only flip the local expanded flag. All bindings are started from attach inside the scope
 * given by lifecycle.startStop.
 */
package app.tournament

import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.CallbackFlows
import app.image.ImageAdapter
import app.navigation2.EffectDispatcher
import app.params.SportsBookActionParams
import app.tournament.TournamentScreenContract.Event
import app.tournament.TournamentScreenContract.State.ErrorState
import app.tournament.TournamentScreenContract.State.LoadedState
import app.tournament.TournamentsScreen.UiEvent
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import lobby.filters.LobbyFiltersFeature
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent
import pm.tech.block.sports_lobby.SportsLobbyAppearanceConfig
import pm.tech.core.sdui.ImageConfig

class LobbyLeaguesPresenter(
    private val lobbyLeaguesFeature: TournamentsScreen,
    private val lobbyFiltersFeature: LobbyFiltersFeature,
    private val view: TournamentScreenContract,
    private val config: SportsLobbyAppearanceConfig.LeaguesConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
) : LifecycleBinder {

    // Expanded flags of the tournament groups, keyed by group id
    private val selectedFilters = MutableStateFlow<Map<String, Boolean>>(hashMapOf())

    /**
     * Re-emits a view state whenever either the leagues state or the expanded-group map changes,
     * so toggling a group rebuilds the loaded state without any new data from the feature.
     */
    private fun LifecycleScope.bindLeagues() {
        lobbyLeaguesFeature.toStateFlow()
            .combine(selectedFilters) { uiState, filterValues ->
                when (uiState) {
                    // An empty result and a network error both offer the same reload event, but
                    // they take their title, message and button from different config sections and
                    // carry different error types.
                    TournamentsScreen.UiState.Failure.EmptyResult -> {
                        TournamentScreenContract.State.ErrorState(
                            ErrorState.ErrorType.EMPTY_RESULT,
                            config.emptyState.title,
                            config.emptyState.message,
                            buttonAdapter.adapt(config.emptyState.button),
                            Event.ReloadEvent.OnReloadClick,
                        )
                    }

                    TournamentsScreen.UiState.Loading -> {
                        TournamentScreenContract.State.LoadingState
                    }

                    is TournamentsScreen.UiState.Failure.NetworkError -> {
                        TournamentScreenContract.State.ErrorState(
                            ErrorState.ErrorType.ERROR,
                            config.errorState.title,
                            config.errorState.message,
                            buttonAdapter.adapt(config.errorState.button),
                            Event.ReloadEvent.OnReloadClick,
                        )
                    }

                    is TournamentsScreen.UiState.Loaded -> {
                        // A null topLeagues stays null. Any tournament or group whose slugIcon is
                        // null gets a null image instead of an adapted remote image.
                        TournamentScreenContract.State.LoadedState(
                            topLeagues = uiState.topLeagues?.let { topLeaguesItem ->
                                LoadedState.TopLeagues(
                                    config.topLeaguesTitle,
                                    topLeaguesItem.tournaments.map { tournamentItem ->
                                        LoadedState.TournamentItem(
                                            id = tournamentItem.id,
                                            title = tournamentItem.name,
                                            image = tournamentItem.slugIcon
                                                ?.let { imageAdapter.adapt(ImageConfig.RemoteV2(it)) },
                                        )
                                    }.toImmutableList()
                                )
                            },
                            tournamentGroups = uiState.tournamentGroups.map { groupItem ->
                                val tournaments = groupItem.tournaments.map { tournamentItem ->
                                    LoadedState.TournamentItem(
                                        id = tournamentItem.id,
                                        title = tournamentItem.name,
                                        image = tournamentItem.slugIcon
                                            ?.let { imageAdapter.adapt(ImageConfig.RemoteV2(it)) },
                                    )
                                }.toImmutableList()
                                // Groups missing from the map count as collapsed, so every group
                                // starts closed until its first click.
                                val isSelected = filterValues.getOrDefault(groupItem.id, false)
                                LoadedState.TournamentGroupItem(
                                    id = groupItem.id,
                                    title = groupItem.name,
                                    tournaments = tournaments,
                                    isExpanded = isSelected,
                                    image = groupItem.slugIcon
                                        ?.let { imageAdapter.adapt(ImageConfig.RemoteV2(it)) },
                                )
                            }.toImmutableList(),
                        )
                    }
                }
            }.bindTo(view)
    }

    /**
     * Sets up two one-way links: filter events flow into the leagues feature, and leagues commands
     * flow back to the filters feature or to navigation.
     */
    private fun LifecycleScope.bindFilters() {
        lobbyFiltersFeature.toFlow()
            .mapNotNull {
                // A segment selection maps to null, and mapNotNull drops it, so the leagues
                // feature never sees it.
                when (it) {
                    LobbyFiltersEvent.OnFiltersError -> UiEvent.FiltersLoadingError
                    is LobbyFiltersEvent.OnFiltersLoading -> UiEvent.FiltersLoading
                    is LobbyFiltersEvent.OnLeaguesSelected -> UiEvent.FiltersChanged(it.sportId)
                    is LobbyFiltersEvent.OnSegmentSelected -> null
                }
            }
            .sendTo(lobbyLeaguesFeature)

        lobbyLeaguesFeature.toFlow()
            .collectWith {
                when (it) {
                    // The leagues feature asks for the filters to be reloaded, and that request is
                    // passed on as the filters' ReloadAction.
                    TournamentsScreen.Command.RefreshFilters -> {
                        lobbyFiltersFeature.accept(LobbyFiltersFeature.LobbyFiltersAction.ReloadAction)
                    }

                    is TournamentsScreen.Command.NavigateToLeagues -> {
                        val behaviorConfig = config.openLeague
                        // Only one tournament id is sent, wrapped in a list together with the
                        // command's sport and segment ids. The params are combined with the
                        // configured openLeague behaviour to make the emitted action.
                        val params = SportsBookActionParams.create(
                            sportId = it.sportId,
                            tournamentIds = listOf(it.tournamentId),
                            segmentId = it.segmentId
                        )
                        navigationDispatcher.emit(createAction(behaviorConfig, params))
                    }
                }
            }
    }

    /**
     * Subscribes to the view's callbacks twice. One flow forwards the events the leagues feature
     * handles, and the other keeps the presenter-local expanded state.
     */
    private fun LifecycleScope.bindFilterToggles() {
        CallbackFlows.callbackFlow(view)
            .mapNotNull {
                when (it) {
                    is Event.TournamentClicked -> UiEvent.TournamentClicked(it.tournamentId)
                    is Event.TournamentGroupClicked -> null
                    is Event.ReloadEvent.OnReloadClick -> UiEvent.Reload
                }
            }
            .sendTo(lobbyLeaguesFeature)

        CallbackFlows.callbackFlow(view)
            .collectWith {
                // The current map is read before the when, so a toggle is computed from the latest
                // published map.
                val current = selectedFilters.value
                when (it) {
                    is Event.TournamentClicked -> {
                        // Forwarded to the leagues feature
                    }

                    is Event.TournamentGroupClicked -> {
                        // Works on a copy and publishes a new map. If the current map were changed
                        // in place, the StateFlow would compare the new value equal to the old one
                        // and would not emit. For example, a group that is absent or false becomes
                        // true, and true becomes false.
                        val newMap = current.toMutableMap().apply {
                            set(it.groupId, !getOrDefault(it.groupId, false))
                        }
                        selectedFilters.value = newMap
                    }

                    is Event.ReloadEvent.OnReloadClick -> {
                        // Forwarded to the leagues feature
                    }
                }
            }
    }

    private fun LifecycleScope.bindAll() {
        bindFilterToggles()
        bindLeagues()
        bindFilters()
    }

    /**
     * The base attach runs first. The bindings are then created in the LifecycleScope that
     * startStop passes to its block.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        lifecycle.startStop {
            bindAll()
        }
    }
}
