/*
 * Runs a two-step filter: it loads segments, then loads the sports for the selected segment, keeps
 * both selections in state and reports each complete segment/sport pair as an event. Starting the
 * feature makes the bootstrapper send FetchSegments to FiltersActor. The actor calls
 * segmentsProvider and renvoTecFilterApi, sends FiltersMessage values to FiltersReducer to build
 * the new state, and posts events to observers. After sending a message, the actor reads the
 * selection back through getState, so each sendMessage must come before the getState call that
 * depends on it.
 */
package app.filter

import cancellation.Cancellable
import cancellation.Consumer
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.integrated.top_sports_widget.filters.data.TopSportResponse
import pm.tech.network.MwResult
import source.FiltersApi
import source.SegmentsProvider
import ui.ActionBatch
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext

/**
 * Holds the dependencies that the inner feature and actor share; a non-null preselectedId is used
 * as a count that limits how many sports are kept.
 */
class RenvoTecFiltersFeatureProvider(
    private val featureFactory: FeatureFactory,
    private val renvoTecFilterApi: FiltersApi,
    private val preselectedId: Int?,
    private val segmentsProvider: SegmentsProvider
) {

    fun createFeature(
        enabled: Boolean = true,
        mainContext: CoroutineContext = Dispatchers.Main + Job()
    ): FilterContract {
        // Each call builds a separate feature; the default context gets a fresh Job, so cancelling
        // one feature does not cancel another.
        return RenvoTecFiltersFeature(mainContext, enabled)
    }

    /**
     * Internal actions, sent only by the bootstrapper and never by callers.
     */
    sealed interface FiltersAction {
        data object FetchSegments : FiltersAction
    }

    /**
     * Messages from the actor to the reducer; each one produces exactly one state transition.
     */
    sealed interface FiltersMessage {
        data class OnSportSelected(val sportId: String) : FiltersMessage

        data class OnSegmentSelected(val segmentId: String) : FiltersMessage

        data class SegmentsLoaded(
            val selectedSegmentId: String,
            val segments: List<FilterContract.State.Segment>
        ) : FiltersMessage

        data object FailedToLoadSegments : FiltersMessage

        data object LoadingSports : FiltersMessage

        data object FailedToLoadSports : FiltersMessage

        data class SportsLoaded(
            val selectedSportId: String,
            val sports: List<TopSportResponse>
        ) : FiltersMessage
    }

    /**
     * Adapts the factory-built feature to FilterContract by passing every call straight through to
     * it.
     */
    inner class RenvoTecFiltersFeature(
        context: CoroutineContext,
        enabled: Boolean,
    ) : FilterContract, Feature<FilterContract.Action, FilterContract.State, FilterContract.Event> {

        /**
         * With enabled false, autoStart is off, so no segments load until start() is called.
         */
        private val feature = featureFactory.create(
            name = "RenvoTecFiltersFeature",
            initialState = FilterContract.State.Loading(null, null),
            bootstrapper = ActionBatch(FiltersAction.FetchSegments),
            executor = FiltersActor(context),
            reducer = FiltersReducer(),
            autoStart = enabled,
        )

        fun dispatch(intent: FilterContract.Action) = feature.accept(intent)

        override fun accept(value: FilterContract.Action) {
            dispatch(value)
        }

        override val state: FilterContract.State
            get() = feature.state as FilterContract.State

        override fun start() = feature.start()

        override fun cancel() = feature.cancel()

        override fun observe(consumer: Consumer<FilterContract.Event>): Cancellable = feature.observe(consumer)

        override fun subscribe(consumer: Consumer<FilterContract.State>): Cancellable = feature.subscribe(consumer)
    }

    inner class FiltersActor(mainContext: CoroutineContext) :
        CallbackExecutor<FilterContract.Action, FiltersAction, FilterContract.State, FiltersMessage, FilterContract.Event>(
            mainContext
        ) {

        /**
         * Only one sports request runs at a time; a newer segment choice cancels the older request
         * so its late result cannot overwrite the state.
         */
        private var sportsJob: Job? = null

        /**
         * Picks the segment in priority order: the current state's id matched ignoring case, then
         * the provider's own selectedSegmentId, then the first segment. For example, a state id
         * "FOOTBALL" with segments "football" and "tennis" selects "football".
         */
        private fun loadSegments(getState: () -> FilterContract.State) {
            postNews(FilterContract.Event.OnFiltersLoading)
            scope.launch {
                val result = segmentsProvider.load()
                if (result.segments.isNotEmpty()) {
                    val preselectedSegmentId = getState().selectedSegmentId
                    val selectedSegmentId = result.segments.firstOrNull {
                        it.id.equals(preselectedSegmentId, ignoreCase = true)
                    }?.id
                        ?: result.segments.firstOrNull { it.id == result.selectedSegmentId }?.id
                        ?: result.segments.first().id
                    sendMessage(
                        FiltersMessage.SegmentsLoaded(
                            selectedSegmentId = selectedSegmentId,
                            segments = result.segments
                        )
                    )
                    // Runs after SegmentsLoaded so that loadSports reads the newly selected
                    // segment from state.
                    loadSports(getState)
                } else {
                    sendMessage(FiltersMessage.FailedToLoadSegments)
                    postNews(FilterContract.Event.OnFiltersError)
                }
            }
        }

        private fun loadSports(getState: () -> FilterContract.State) {
            // Without a selected segment nothing is requested and no event is posted.
            val segmentId = getState().selectedSegmentId ?: return
            // cancel the request and run a new one
            sportsJob?.cancel()
            sportsJob = scope.launch {
                sendMessage(FiltersMessage.LoadingSports)
                postNews(FilterContract.Event.OnFiltersLoading)
                val result = renvoTecFilterApi.fetchSports(segmentId)
                if (result is MwResult.SuccessResult<List<TopSportResponse>>) {
                    val sports = result.result
                    // For example, with preselectedId 3 and five sports, only the first three are
                    // kept; with 0 the list is empty and the failure branch runs.
                    val allSports = if (preselectedId == null) {
                        sports
                    } else {
                        sports.take(preselectedId)
                    }
                    if (allSports.isNotEmpty()) {
                        // Keeps the current sport if it is still in the list, otherwise falls back
                        // to the first sport.
                        val selectedSportId = getState().selectedSportId
                        val sport = allSports.firstOrNull { it.id == selectedSportId }
                        sendMessage(FiltersMessage.SportsLoaded(sport?.id ?: allSports.first().id, allSports))
                        // Called after SportsLoaded, so the event carries the sport id chosen
                        // above.
                        submitSelection(getState)
                    } else {
                        sendMessage(FiltersMessage.FailedToLoadSports)
                        postNews(FilterContract.Event.OnFiltersError)
                    }
                }
                // An error result is handled like an empty list. A result that is neither success
                // nor error sends no message, so the sports stay Loading.
                if (result is MwResult.ErrorResult<*>) {
                    result.result
                    sendMessage(FiltersMessage.FailedToLoadSports)
                    postNews(FilterContract.Event.OnFiltersError)
                }
            }
        }

        /**
         * Posts OnFilterSelected only when both ids are set in the current state.
         */
        private fun submitSelection(getState: () -> FilterContract.State) {
            val segmentId = getState().selectedSegmentId ?: return
            val sportId = getState().selectedSportId ?: return
            postNews(FilterContract.Event.OnFilterSelected(segmentId, sportId))
        }

        private fun onSegmentSelected(
            intent: FilterContract.Action.SegmentSelected,
            getState: () -> FilterContract.State
        ) {
            sendMessage(FiltersMessage.OnSegmentSelected(intent.segmentId))
            loadSports(getState)
        }

        /**
         * A selection equal to the current one is ignored, so no reload or duplicate event
         * follows. Reload runs the whole segments-then-sports chain again.
         */
        override fun onIntent(intent: FilterContract.Action, getState: () -> FilterContract.State) {
            when (intent) {
                is FilterContract.Action.SportSelected -> {
                    if (intent.sportId != getState().selectedSportId) {
                        // The sport id is not checked against the loaded list before it is stored
                        // and announced.
                        sendMessage(FiltersMessage.OnSportSelected(intent.sportId))
                        submitSelection(getState)
                    }
                }
                FilterContract.Action.Reload -> loadSegments(getState)
                is FilterContract.Action.SegmentSelected -> {
                    if (intent.segmentId != getState().selectedSegmentId) {
                        onSegmentSelected(intent, getState)
                    }
                }
            }
        }

        /**
         * The bootstrapper's FetchSegments starts the same chain that Reload does.
         */
        override fun onAction(action: FiltersAction, getState: () -> FilterContract.State) {
            when (action) {
                FiltersAction.FetchSegments -> loadSegments(getState)
            }
        }
    }

    /**
     * Segment-level messages replace the whole state. All other messages change only a Loaded
     * state and leave Loading or Error as they are.
     */
    class FiltersReducer : Reducer<FilterContract.State, FiltersMessage> {

        override fun FilterContract.State.reduce(msg: FiltersMessage): FilterContract.State {
            return reduceState(this, msg)
        }

        private fun reduceState(state: FilterContract.State, msg: FiltersMessage): FilterContract.State =
            when (msg) {
                is FiltersMessage.SportsLoaded -> state.mutateIfLoaded {
                    reduceSportsLoaded(msg)
                }
                FiltersMessage.LoadingSports -> state.mutateIfLoaded {
                    reduceSportsLoading()
                }
                is FiltersMessage.OnSportSelected -> state.mutateIfLoaded {
                    reduceSportSelected(msg)
                }
                // A sports failure marks only the sports part as Error, and the loaded segments
                // stay visible.
                FiltersMessage.FailedToLoadSports -> state.mutateIfLoaded {
                    reduceSegmentsFailed()
                }
                is FiltersMessage.OnSegmentSelected -> state.mutateIfLoaded {
                    reduceSegmentSelected(msg)
                }
                is FiltersMessage.SegmentsLoaded ->
                    reduceSegmentsLoaded(sportId = state.selectedSportId, msg)
                // Keeps both ids in Error, so a later Reload can try to restore the same
                // selection.
                FiltersMessage.FailedToLoadSegments ->
                    reduceSegmentsLoadingFailed(state.selectedSegmentId, state.selectedSportId)
            }

        private fun reduceSegmentsLoaded(
            sportId: String?,
            msg: FiltersMessage.SegmentsLoaded
        ): FilterContract.State = FilterContract.State.Loaded(
            selectedSegmentId = msg.selectedSegmentId,
            selectedSportId = sportId,
            sports = FilterContract.State.Sports.Loading,
            segments = msg.segments.map {
                FilterContract.State.Segment(
                    id = it.id,
                    translation = it.translation,
                    isHighlighted = it.isHighlighted
                )
            }
        )

        private fun reduceSegmentsLoadingFailed(segmentId: String?, sportId: String?) =
            FilterContract.State.Error(
                selectedSegmentId = segmentId,
                selectedSportId = sportId
            )

        /**
         * Resets sports to Loading but keeps the sport id, so the next SportsLoaded can keep the
         * same sport when it is still offered.
         */
        private fun FilterContract.State.Loaded.reduceSegmentSelected(msg: FiltersMessage.OnSegmentSelected):
            FilterContract.State.Loaded =
            copy(
                selectedSegmentId = msg.segmentId,
                sports = FilterContract.State.Sports.Loading
            )

        private fun FilterContract.State.Loaded.reduceSportSelected(msg: FiltersMessage.OnSportSelected):
            FilterContract.State.Loaded =
            copy(selectedSportId = msg.sportId)

        private fun FilterContract.State.Loaded.reduceSegmentsFailed(): FilterContract.State.Loaded =
            copy(sports = FilterContract.State.Sports.Error)

        private fun FilterContract.State.Loaded.reduceSportsLoading() =
            copy(sports = FilterContract.State.Sports.Loading)

        /**
         * Stores the response's icon field as iconRelativePath.
         */
        private fun FilterContract.State.Loaded.reduceSportsLoaded(msg: FiltersMessage.SportsLoaded) =
            copy(
                selectedSportId = msg.selectedSportId,
                sports = FilterContract.State.Sports.Loaded(
                    items = msg.sports.map {
                        FilterContract.State.Sports.Loaded.Item(
                            id = it.id,
                            iconRelativePath = it.icon,
                            translation = it.translation
                        )
                    }
                )
            )
    }
}

/** Applies [block] to a loaded state; any other state stays as it is. */
private inline fun FilterContract.State.mutateIfLoaded(block: FilterContract.State.Loaded.() -> FilterContract.State) =
    if (this is FilterContract.State.Loaded) block() else this
