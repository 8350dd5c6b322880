/*
 * Builds a tournaments screen feature that loads prematch leagues for a sport and turns them into
 * UI state. LeaguesFeatureImpl wraps a feature made by featureFactory and forwards lifecycle,
 * subscriptions and intents to it. LeaguesActor turns each UiEvent into a network load, a command,
 * or a LeaguesMsg, and LeaguesReducer folds those messages into UiState. The factory's job and
 * query fields are shared by every feature it creates. query keeps the last requested sport id for
 * Reload and TournamentClicked, and job holds the running load so that a newer load or a filter
 * error can cancel it.
 */
package app.tournament

import ui.CallbackExecutor
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.sports.tournaments.JalsaTroFeature as TournamentsLoader
import app.tournament.TournamentsScreen.Command
import app.tournament.TournamentsScreen.UiEvent
import app.tournament.TournamentsScreen.UiState
import cancellation.Consumer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.network.MwResult

class LeaguesFeatureFactory(
  private val featureFactory: FeatureFactory,
  private val tournamentsLoader: TournamentsLoader
) {
  /**
   * The running load. Only one is kept: loadTournaments and FiltersLoadingError cancel it before
   * they replace or clear it.
   */
  private var job: Job? = null
  /**
   * The last sport id passed to loadTournaments. It is null until the first FiltersChanged and is
   * set back to null by FiltersLoadingError, so Reload and TournamentClicked do nothing until
   * filters load again.
   */
  private var query: String? = null

  inner class LeaguesFeatureImpl(
    mainContext: CoroutineContext
  ) : TournamentsScreen, Feature<TournamentsScreen.UiEvent, TournamentsScreen.UiState, TournamentsScreen.Command> {
    private val feature = featureFactory.create(
        name = "LobbyLeaguesFeature",
        initialState = UiState.Loading,
        executor = LeaguesActor(mainContext),
        reducer = LeaguesReducer()
    )

    override fun start() = feature.start()

    override fun cancel() = feature.cancel()

    override fun subscribe(consumer: Consumer<UiState>) = feature.subscribe(consumer)

    override fun observe(consumer: Consumer<Command>) = feature.observe(consumer)


    override fun accept(intent: UiEvent) {
      dispatch(intent)
    }

    fun dispatch(intent: UiEvent) {
      feature.accept(intent)
    }

    override val state: UiState
      get() = feature.state
  }

  inner class LeaguesActor(
    mainContext: CoroutineContext
  ) : CallbackExecutor<UiEvent, Nothing, UiState, LeaguesMsg, TournamentsScreen.Command>(mainContext) {
    override fun onIntent(intent: UiEvent, getState: () -> UiState) {
      when (intent) {
        UiEvent.Reload -> {
          when (val state = getState()) {
            is UiState.Failure.NetworkError -> {
              // causedByParent is true only for the state that FiltersLoadingError produces.
              // Reloading tournaments then makes no sense, since query was cleared, so the host is
              // asked to refresh filters instead.
              if (state.causedByParent) {
                postNews(Command.RefreshFilters)
              } else if (query != null) {
                loadTournaments(query!!)
              }
            }
            else -> {
              // In every other state, Reload repeats the last query, if there is one.
              if (query != null) loadTournaments(query!!)
            }
          }
        }
        is UiEvent.FiltersChanged -> {
          loadTournaments(intent.sportId)
        }
        UiEvent.FiltersLoading -> {
          sendMessage(LeaguesMsg.Loading)
        }
        UiEvent.FiltersLoadingError -> {
          // Cancelling stops a pending load from later posting Loaded or NetworkError over the
          // filter error state.
          job?.cancel()
          query = null
          sendMessage(LeaguesMsg.FiltersLoadingError)
        }
        is UiEvent.TournamentClicked -> {
          if (query != null) {
            // segmentId is fixed to "prematch", the same segment that loadTournaments fetches.
            postNews(
                Command.NavigateToLeagues(
                    sportId = query!!,
                    tournamentId = intent.tournamentId,
                    segmentId = "prematch"
                )
            )
          }
        }
      }
    }

    private fun loadTournaments(sportId: String) {
      query = sportId
      val scope = scope
      // Cancelling the previous load keeps a slower, older response from overwriting the results
      // for the newer sport id.
      job?.cancel()
      job = scope.launch {
        sendMessage(LeaguesMsg.Loading)
        val result = tournamentsLoader.fetchTournaments(sportId, "prematch")
        when (result) {
          is MwResult.SuccessResult -> {
            val tournamentsResponse = result.result
            val tournamentGroups = tournamentsResponse.leagues.map { league ->
              UiState.Loaded.TournamentGroup(
                  id = league.id,
                  name = league.name,
                  tournaments = league.tournaments.map {
                    // Tournaments inside groups get no icon. Only groups and top leagues carry
                    // slugIcon.
                    UiState.Loaded.Tournament(
                        id = it.id,
                        name = it.name,
                        slugIcon = null
                    )
                  },
                  slugIcon = league.slugIcon
              )
            }

            val topLeagues = UiState.Loaded.TopLeagues(
                tournamentsResponse.topLeagues.map {
                  UiState.Loaded.Tournament(
                      id = it.id,
                      name = it.name,
                      slugIcon = it.slugIcon
                  )
                }
            )
            sendMessage(LeaguesMsg.Loaded(topLeagues, tournamentGroups))
          }
          is MwResult.ErrorResult -> sendMessage(LeaguesMsg.NetworkError)
        }.let { }
      }
    }
  }


  class LeaguesReducer : Reducer<UiState, LeaguesMsg> {
    /**
     * The result depends only on msg, and the current state is ignored.
     */
    override fun UiState.reduce(msg: LeaguesMsg): UiState = when (msg) {
      LeaguesMsg.Loading -> UiState.Loading
      LeaguesMsg.NetworkError -> UiState.Failure.NetworkError(false)
      LeaguesMsg.FiltersLoadingError -> UiState.Failure.NetworkError(true)
      is LeaguesMsg.Loaded -> when {
        msg.tournamentGroups.isNotEmpty() -> UiState.Loaded(
            topLeagues = msg.topLeagues,
            tournamentGroups = msg.tournamentGroups
        )
        // Nothing to show at all: neither groups nor top leagues
        msg.topLeagues?.tournaments.isNullOrEmpty() -> UiState.Failure.EmptyResult
        else -> UiState.Loaded(
            topLeagues = msg.topLeagues,
            tournamentGroups = msg.tournamentGroups
        )
      }
    }
  }

  /**
   * The default context makes a new Job on each call. Every feature created here still shares the
   * factory's job and query.
   */
  fun createFeature(
    mainContext: CoroutineContext = Dispatchers.Main + Job()
  ): TournamentsScreen =
      LeaguesFeatureImpl(mainContext)

  sealed interface LeaguesMsg {
    data object Loading : LeaguesMsg
    data object NetworkError : LeaguesMsg
    data object FiltersLoadingError : LeaguesMsg
    data class Loaded(
      val topLeagues: UiState.Loaded.TopLeagues?,
      val tournamentGroups: List<UiState.Loaded.TournamentGroup>
    ) : LeaguesMsg
  }
}
