/*
 * Links a filters feature to its view for as long as the lifecycle block runs. It runs three flows
 * side by side: refresh events become reload actions, view clicks become feature actions, and
 * feature states become view states. Sports and segments are mapped by the same code, which uses
 * the image adapter for sport icons. A fixed leagues title names segments that carry no name of
 * their own.
 */
package lobby.filters

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.navigation2.RefreshKicker
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import lobby.filters.LobbyFiltersFeature.LobbyFiltersAction
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState.SegmentsState
import lobby.filters.LobbyFiltersView.LobbyFiltersViewAction
import lobby.filters.LobbyFiltersView.LobbyFiltersViewState
import lobby.filters.LobbyFiltersView.LobbyFiltersViewState.SegmentListState
import lobby.filters.LobbyFiltersView.LobbyFiltersViewState.SportListState

class LobbyFiltersPresenter(
    private val feature: LobbyFiltersFeature,
    private val view: LobbyFiltersView,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val leaguesTitle:String,
) : LifecycleBinder {
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // All three collections start in the block given to startStop, so they share one
        // LifecycleScope. That scope supplies collect, bind and collectIn.
        lifecycle.startStop {
            // Any refresh event triggers a ReloadAction, whatever the event holds.
            collect(refreshKicker.events()) { feature.accept(LobbyFiltersAction.ReloadAction) }
            collectFilters()
            collectSports()
        }
    }

    private fun LifecycleScope.collectSports() {
        // The feature's state flow is wrapped so that each state is mapped before bind passes it
        // to the view.
        bind(SportsFlowCollector(feature.toStateFlow()), view)
    }

    /** Maps feature states to view states. */
    private inner class SportsFlowCollector(private val upstream: Flow<LobbyFiltersState>) :
        Flow<LobbyFiltersViewState> {
        /**
         * Converts each upstream state and forwards it to the downstream collector within the same
         * emit call. Nothing is buffered or dropped between the two. It is an inner class because
         * the mapping reads imageAdapter and mapSelection.
         */
        private inner class SportsStateMapper(private val collector: FlowCollector<LobbyFiltersViewState>) :
            FlowCollector<LobbyFiltersState> {
            override suspend fun emit(value: LobbyFiltersState) {
                val state = when (value) {
                    is LobbyFiltersState.ErrorState -> {
                        // On an error, both lists are hidden; the view gets no separate error
                        // screen.
                        LobbyFiltersViewState(
                            SportListState.HideSports,
                            SegmentListState.HideSegments,
                        )
                    }
                    is LobbyFiltersState.LoadedState -> {
                        LobbyFiltersViewState(
                            SportListState.LoadedSports(value.sports.map {
                                    // Only a sport whose identifier equals selectedSportId is
                                    // marked selected. If none matches, no sport is selected.
                                    SportListState.SportListItem(
                                        id = it.identifier,
                                        name = it.translation,
                                        icon = imageAdapter.adapt(it.icon),
                                        isSelected = it.identifier == value.selectedSportId,
                                    )
                                }),
                            mapSelection(value.selectedSegmentId, value.segments)
                        )
                    }
                    is LobbyFiltersState.LoadingState -> {
                        // While loading, both lists show their loading state together.
                        LobbyFiltersViewState(
                            SportListState.LoadingSports,
                            SegmentListState.LoadingSegments
                        )
                    }
                }
                collector.emit(state)
            }
        }

        /**
         * Each collect of this flow starts a new collection of upstream, so separate collectors
         * share no mapping state.
         */
        override suspend fun collect(collector: FlowCollector<LobbyFiltersViewState>) {
            upstream.collect(SportsStateMapper(collector))
        }
    }

    /**
     * Segments keep their own loading and error states, so loaded sports can sit next to loading
     * or hidden segments. For example, items with ids a and b and a selectedSegmentId of b give a
     * list in which only b is selected.
     */
    private fun mapSelection(
        selectedSegmentId: String?,
        segments: SegmentsState,
    ): SegmentListState {
        return when (segments) {
            is SegmentsState.LoadedSegmentsState -> {
                SegmentListState.LoadedSegments(segments.items.map {
                    // Segments that are not NamedSegmentItem all show leaguesTitle as their name.
                    SegmentListState.SegmentListItem(
                        id = it.id,
                        name = when (it) {
                            is SegmentsState.SegmentItem.NamedSegmentItem -> it.name
                            else -> leaguesTitle
                        },
                        isSelected = it.id == selectedSegmentId,
                    )
                })
            }
            SegmentsState.LoadingSegmentsState -> {
                SegmentListState.LoadingSegments
            }
            SegmentsState.SegmentsErrorState -> {
                SegmentListState.HideSegments
            }
        }
    }

    private fun LifecycleScope.collectFilters() {
        // View clicks are mapped here and delivered into the feature through collectIn.
        collectIn(FilterFlowCollector(view.callbackFlow()), feature)
    }

    /** Maps view actions to feature actions. */
    private class FilterFlowCollector(private val upStream: Flow<LobbyFiltersViewAction>) :
        Flow<LobbyFiltersAction> {
        /**
         * The mapping is one-to-one. A sport click becomes SportSelectedAction and a segment click
         * becomes SegmentSelectedAction, each carrying the clicked id unchanged. It needs no
         * presenter state, so it is not an inner class.
         */
        private class FilterStateMapper(private val collector: FlowCollector<LobbyFiltersAction>) :
            FlowCollector<LobbyFiltersViewAction> {
            override suspend fun emit(value: LobbyFiltersViewAction) {
                val action = when (value) {
                    is LobbyFiltersViewAction.SportClickedAction -> LobbyFiltersAction.SportSelectedAction(
                        value.sportId
                    )
                    is LobbyFiltersViewAction.SegmentClickedAction -> LobbyFiltersAction.SegmentSelectedAction(
                        value.segmentId
                    )
                }
                collector.emit(action)
            }
        }

        override suspend fun collect(collector: FlowCollector<LobbyFiltersAction>) {
            upStream.collect(FilterStateMapper(collector))
        }
    }


}
