/*
 * Loads sports, then the segment filters for the chosen sport, and keeps the sport and segment
 * selection in state. createFeature builds a feature from the factory using a processor and a
 * reducer. It starts in LoadingState with the given ids and passes FetchSports as the initial
 * action batch. The processor makes the network calls in coroutines, reports each result to the
 * reducer as a message and posts events outward. Segments are requested only after sports are
 * fetched or the sport changes, and every step reads the current state through getState rather
 * than a captured copy.
 */
package lobby.filters

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import ui.ActionBatch
import pm.tech.network.onFailure
import pm.tech.network.onSuccess
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent.OnFiltersLoading
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent.OnFiltersLoading.Prediction
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent.OnFiltersError as OnLobbyFiltersError
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent.OnLeaguesSelected as OnLobbyLeaguesSelected
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent.OnSegmentSelected as OnLobbySegmentSelected
import lobby.filters.LobbyFiltersFeature.LobbyFiltersAction as LobbyFiltersIntent
import lobby.filters.LobbyFiltersFeature.LobbyFiltersAction.ReloadAction
import lobby.filters.LobbyFiltersFeature.LobbyFiltersAction.SegmentSelectedAction
import lobby.filters.LobbyFiltersFeature.LobbyFiltersAction.SportSelectedAction
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState.ErrorState
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState.LoadedState
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState.LoadingState
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState.SegmentsState
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState.SegmentsState.SegmentItem
import lobby.filters.LobbyFiltersFeatureProvider.LobbyFiltersAction.FetchSports
import lobby.filters.LobbyFiltersFeatureProvider.LobbyFiltersMessage.FailedToFetchSegments
import lobby.filters.LobbyFiltersFeatureProvider.LobbyFiltersMessage.FailedToFetchSports
import lobby.filters.LobbyFiltersFeatureProvider.LobbyFiltersMessage.SegmentChanged
import lobby.filters.LobbyFiltersFeatureProvider.LobbyFiltersMessage.SegmentsFetched
import lobby.filters.LobbyFiltersFeatureProvider.LobbyFiltersMessage.SegmentsLoading
import lobby.filters.LobbyFiltersFeatureProvider.LobbyFiltersMessage.SportChanged
import lobby.filters.LobbyFiltersFeatureProvider.LobbyFiltersMessage.SportsFetched
import lobby.filters.LobbyFiltersFeatureProvider.LobbyFiltersMessage.SportsLoading
import pm.tech.block.sports_lobby.filters.data.SegmentResponse
import pm.tech.block.sports_lobby.filters.data.SportResponse
import zalvoria.ZalvoRiaApi

class LobbyFiltersFeatureProvider(
  private val featureFactory: FeatureFactory,
  private val api: ZalvoRiaApi,
) {
  fun createFeature(
    leaguesByDefault: Boolean = false,
    sportId: String? = null,
    segmentId: String? = null,
    retainState: Boolean = true,
    mainContext: CoroutineContext = Dispatchers.Main + Job()
  ): LobbyFiltersFeature {

    // The processor gets mainContext; by default that is a fresh Job on the main dispatcher, so
    // each feature has its own parent job.
    val lobbyFiltersProcessor = LobbyFiltersProcessor(
      mainContext = mainContext,
      leaguesByDefault = leaguesByDefault
    )

    val reducer = LobbyFiltersReducer()

    // FetchSports in the initial ActionBatch is the only thing that starts the first sports
    // request; no intent is needed for it.
    val feature = featureFactory.create<LobbyFiltersIntent, LobbyFiltersAction, LobbyFiltersMessage, LobbyFiltersState, LobbyFiltersEvent>(
      "LobbyFiltersFeature",
      LoadingState(sportId, segmentId),
      ActionBatch(FetchSports),
      lobbyFiltersProcessor,
      reducer,
      retainState
    )

    // The anonymous object delegates every Feature member to the factory-built feature, so callers
    // see only the LobbyFiltersFeature type.
    return object : LobbyFiltersFeature, Feature<LobbyFiltersFeature.LobbyFiltersAction, LobbyFiltersFeature.LobbyFiltersState, LobbyFiltersFeature.LobbyFiltersEvent> by feature {}
  }

  /**
   * The class is inner so that it can call the outer api.
   */
  inner class LobbyFiltersProcessor(
    mainContext: CoroutineContext,
    private val leaguesByDefault: Boolean,
  ) : CallbackExecutor<LobbyFiltersIntent, LobbyFiltersAction, LobbyFiltersState, LobbyFiltersMessage, LobbyFiltersEvent>(mainContext) {
    override fun onAction(action: LobbyFiltersAction, getState: () -> LobbyFiltersState) {
      when (action) {
        FetchSports -> fetchSports(getState)
      }
    }

    override fun onIntent(intent: LobbyFiltersIntent, getState: () -> LobbyFiltersState) {
      when (intent) {
        ReloadAction -> fetchSports(getState)
        is SportSelectedAction -> changeSegment(getState, intent)
        is SegmentSelectedAction -> getState().ifLoaded {
          sendMessage(SegmentChanged(intent.segmentId))
          emitSegmentSelected(sportId, intent.segmentId)
        }
      }
    }

    private fun fetchSports(getState: () -> LobbyFiltersState) {
      scope.launch {
        sendMessage(SportsLoading)
        // SportsLoading keeps selectedSegmentId, so the prediction here still reflects the segment
        // chosen before the reload.
        emitTabEffect(getState)
        api.getSports()
          .onSuccess { applySports(it, getState) }
          .onFailure {
            sendMessage(FailedToFetchSports)
            postNews(OnLobbyFiltersError)
          }
      }
    }

    private fun applySports(sports: List<SportResponse>, getState: () -> LobbyFiltersState) {
      // An empty sports list is treated exactly like a failed request: the same message and the
      // same error event.
      if (sports.isEmpty()) {
        sendMessage(FailedToFetchSports)
        postNews(OnLobbyFiltersError)
        return
      }

      val selectedSportId = getState().sportId
      // Matching ignores case, so a stored "football" selects "Football". A null or unmatched id
      // falls back to the last sport in the list.
      val selectedSport = sports.firstOrNull {
        it.identifier.lowercase() == selectedSportId?.lowercase()
      }

      sendMessage(SportsFetched(selectedSport?.identifier ?: sports.last().identifier, sports))
      // fetchSegments reads sportId from state, so SportsFetched must already be reflected there
      // for the chosen sport to be used.
      fetchSegments(getState)
    }

    private fun emitTabEffect(getState: () -> LobbyFiltersState) {
      val selectedSegmentId = getState().selectedSegmentId
      // Example: no stored segment with leaguesByDefault set gives LEAGUES. A stored named segment
      // id gives EVENTS whatever the flag is.
      val prediction = if (
        (selectedSegmentId == null && leaguesByDefault) ||
        selectedSegmentId == SegmentItem.LeaguesSegmentItem.id
      ) Prediction.LEAGUES else Prediction.EVENTS
      postNews(OnFiltersLoading(prediction))
    }

    private fun changeSegment(
      getState: () -> LobbyFiltersState,
      action: SportSelectedAction
    ) {
      // SportChanged clears selectedSegmentId in the reducer, so applySegments then picks a
      // default segment for the new sport.
      getState().ifLoaded {
        sendMessage(SportChanged(action.sportId))
        fetchSegments(getState)
      }
    }

    private fun fetchSegments(getState: () -> LobbyFiltersState) {
      // Without a sport id the method returns silently: no loading message and no event are sent.
      val sportId = getState().sportId ?: return
      scope.launch {
        sendMessage(SegmentsLoading)
        emitTabEffect(getState)
        api.getSegmentedFilters(sportId)
          .onSuccess { applySegments(getState, sportId, it) }
          .onFailure {
            sendMessage(FailedToFetchSegments)
            postNews(OnLobbyFiltersError)
          }
      }
    }

    private fun applySegments(
      getState: () -> LobbyFiltersState,
      sportId: String,
      segments: List<SegmentResponse>
    ) {
      if (segments.isEmpty()) {
        sendMessage(FailedToFetchSegments)
        postNews(OnLobbyFiltersError)
        return
      }

      // Setup initial segment
      var initialSegment = segments.firstOrNull { it.active && it.enabled }?.identifier
      // Disabled segments never reach the list shown to the user, even if they are active.
      val enabledSegments = segments.filter { it.enabled }
      val namedSegments = enabledSegments.map { SegmentItem.NamedSegmentItem(id = it.identifier, title = it.translation) }
      val currentSegmentId = getState().selectedSegmentId

      // Segment choice: if nothing is selected and leaguesByDefault is set, Leagues is chosen. A
      // stored Leagues selection stays Leagues. Otherwise a stored id is kept when it matches an
      // enabled segment, ignoring case. If none matches, the first active and enabled segment is
      // used, and failing that the last enabled one, or Leagues when none is enabled.
      when {
        currentSegmentId == null && leaguesByDefault -> {
          initialSegment = SegmentItem.LeaguesSegmentItem.id
        }
        currentSegmentId != SegmentItem.LeaguesSegmentItem.id -> {
          when {
            // Example: enabled segments "A" (active) and "B", with stored "b". The result is "B",
            // in the segment's own casing. With stored "z" the result stays "A".
            namedSegments.any { it.id.lowercase() == currentSegmentId?.lowercase() } -> initialSegment =
              namedSegments.first { it.id.lowercase() == currentSegmentId?.lowercase() }.id
            // This applies only when no segment is both active and enabled. With enabled segments
            // "B" and "C", "C" is chosen; with none enabled, Leagues is chosen.
            initialSegment == null -> {
              initialSegment = namedSegments.lastOrNull()?.id ?: SegmentItem.LeaguesSegmentItem.id
            }
          }
        }
        else -> {
          initialSegment = SegmentItem.LeaguesSegmentItem.id
        }
      }

      // The Leagues item is always placed first, ahead of the named segments.
      sendMessage(
        SegmentsFetched(
          initialSegment,
          listOf(SegmentItem.LeaguesSegmentItem).plus(namedSegments)
        )
      )

      emitSegmentSelected(sportId, initialSegment)
    }

    /**
     * The Leagues id produces a leagues event carrying only the sport. Any other id produces a
     * segment event with both ids.
     */
    private fun emitSegmentSelected(sportId: String, segmentId: String) {
      if (segmentId == SegmentItem.LeaguesSegmentItem.id) {
        postNews(OnLobbyLeaguesSelected(sportId))
        return
      }
      postNews(OnLobbySegmentSelected(sportId, segmentId))
    }
  }

  class LobbyFiltersReducer : Reducer<LobbyFiltersState, LobbyFiltersMessage> {
    override fun LobbyFiltersState.reduce(msg: LobbyFiltersMessage): LobbyFiltersState =
      when (msg) {
        // The loading and error states carry the sport and segment ids forward, so a reload keeps
        // the user's selection.
        SportsLoading -> LoadingState(
          sportId = sportId,
          selectedSegmentId = selectedSegmentId
        )
        FailedToFetchSports -> ErrorState(
          sportId = sportId,
          selectedSegmentId = selectedSegmentId
        )
        is SportsFetched -> LoadedState(
          sportId = msg.selectedSportId,
          selectedSegmentId = selectedSegmentId,
          sports = msg.sports,
          SegmentsState.LoadingSegmentsState
        )
        is SportChanged -> mutateIfLoaded {
          // The segment is reset to null here so that the next segment load does not keep a stored
          // id from the previous sport.
          copy(sportId = msg.sportId, selectedSegmentId = null)
        }
        SegmentsLoading -> mutateIfLoaded {
          copy(segmentsState = SegmentsState.LoadingSegmentsState)
        }
        FailedToFetchSegments -> mutateIfLoaded {
          copy(segmentsState = SegmentsState.SegmentsErrorState)
        }
        is SegmentsFetched -> mutateIfLoaded {
          // The selected id here can be the Leagues id, which is not one of the named segments.
          copy(
            selectedSegmentId = msg.selectedSegmentId,
            segmentsState = SegmentsState.LoadedSegmentsState(msg.segments)
          )
        }
        is SegmentChanged -> mutateIfLoaded {
          copy(selectedSegmentId = msg.segmentId)
        }
      }
  }

  /**
   * This is an internal action sent only through the initial batch; the outward reload goes
   * through ReloadAction instead.
   */
  sealed interface LobbyFiltersAction {
    data object FetchSports : LobbyFiltersAction
  }

  /**
   * Messages flow only from the processor to the reducer. Each message maps to exactly one state
   * change in LobbyFiltersReducer.
   */
  sealed interface LobbyFiltersMessage {
    data object SportsLoading : LobbyFiltersMessage

    data object FailedToFetchSports : LobbyFiltersMessage

    data class SportsFetched(
      val selectedSportId: String,
      val sports: List<SportResponse>
    ) : LobbyFiltersMessage

    data class SportChanged(val sportId: String) : LobbyFiltersMessage

    data object SegmentsLoading : LobbyFiltersMessage

    data object FailedToFetchSegments : LobbyFiltersMessage

    data class SegmentsFetched(
      val selectedSegmentId: String,
      val segments: List<SegmentItem>
    ) : LobbyFiltersMessage

    data class SegmentChanged(val segmentId: String) : LobbyFiltersMessage
  }
}
