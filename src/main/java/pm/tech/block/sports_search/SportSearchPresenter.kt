/*
 * Wires the search features to each other, to the live update player and to the view by wrapping
 * their output flows in small Flow adapters. Each adapter maps an upstream value to a command,
 * intent or tab, and drops values that have no counterpart. attach sets up the bindings in
 * lifecycle blocks: events and field effects drive the player between start and stop, history
 * saving and selection run between create and destroy, and tab switches reach the view between
 * start and stop. Two observers also send Resume on each resume and Pause on each pause.
 */
package pm.tech.block.sports_search

import app.events.ui.SearchEventsFeature
import app.selvara.LifecycleScope
import app.selvara.createDestroy
import app.selvara.startStop
import app.feature.state.toFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import cashout.feature.PlayerState
import pm.tech.block.sports_search.SportsSearchFeature.SearchTab
import flags.state.LifecycleBinder as LifecycleAware
import search.SearchContract
import search.SearchContract.Effect
import search.SearchContract.Intent
import app.searchhistory.SearchHistoryFeature

/**
 * Forwards the outputs of the search features to the live update feature, the search history and the view.
 */
class SportSearchPresenter(
    private val liveUpdateFeature: PlayerState,
    private val searchEventsFeature: SearchEventsFeature,
    private val searchHistoryFeature: SearchHistoryFeature,
    private val searchFieldFeature: SearchContract,
    private val view: SportsSearchFeature,
) : LifecycleAware {

    /**
     * Every events state yields one command: loading resets live updates and loaded starts them,
     * so the player follows each new search.
     */
    class SearchEventsActions(private val upstream: Flow<SearchEventsFeature.EventsState>) : Flow<PlayerState.Command> {
        override suspend fun collect(collector: FlowCollector<PlayerState.Command>) {
            upstream.collect(SearchEventsCollector(collector))
        }

        class SearchEventsCollector(private val result: FlowCollector<PlayerState.Command>) :
            FlowCollector<SearchEventsFeature.EventsState> {
            override suspend fun emit(value: SearchEventsFeature.EventsState) {
                result.emit(
                    when (value) {
                        SearchEventsFeature.EventsState.EventsLoaded -> PlayerState.Command.Start.INSTANCE
                        SearchEventsFeature.EventsState.EventsLoading -> PlayerState.Command.Reset.INSTANCE
                    }
                )
            }
        }
    }

    /**
     * Only ShowHistory produces a command (Reset). ShowEvents and SaveToHistory emit nothing here,
     * because the events feature's own state drives Start.
     */
    class SearchFieldActions(private val upstream: Flow<Effect>) : Flow<PlayerState.Command> {
        override suspend fun collect(collector: FlowCollector<PlayerState.Command>) {
            upstream.collect(SearchFieldCollector(collector))
        }

        class SearchFieldCollector(private val result: FlowCollector<PlayerState.Command>) :
            FlowCollector<Effect> {
            override suspend fun emit(value: Effect) {
                val command = when (value) {
                    Effect.ShowHistory -> PlayerState.Command.Reset.INSTANCE
                    is Effect.ShowEvents -> null
                    is Effect.SaveToHistory -> null
                }
                // effects without a matching command are skipped
                if (command != null) {
                    result.emit(command)
                }
            }
        }
    }

    /**
     * Turns field effects into tab changes for the view. SaveToHistory emits nothing, so the
     * current tab stays as it is.
     */
    class SearchNavActions(private val upstream: Flow<Effect>) : Flow<SearchTab> {
        override suspend fun collect(collector: FlowCollector<SearchTab>) {
            upstream.collect(SearchNavCollector(collector))
        }

        class SearchNavCollector(private val result: FlowCollector<SearchTab>) :
            FlowCollector<Effect> {
            override suspend fun emit(value: Effect) {
                val tab = when (value) {
                    is Effect.ShowHistory -> SearchTab.SearchHistoryTab.INSTANCE
                    is Effect.ShowEvents -> SearchTab.SearchEventsTab.INSTANCE
                    is Effect.SaveToHistory -> null
                }
                if (tab != null) {
                    result.emit(tab)
                }
            }
        }
    }

    /**
     * Only SaveToHistory becomes a Save intent, carrying the same query string unchanged.
     */
    class SearchHistoryActions(private val upstream: Flow<Effect>) : Flow<SearchHistoryFeature.Intent> {
        override suspend fun collect(collector: FlowCollector<SearchHistoryFeature.Intent>) {
            upstream.collect(SearchHistoryCollector(collector))
        }

        class SearchHistoryCollector(private val result: FlowCollector<SearchHistoryFeature.Intent>) :
            FlowCollector<Effect> {
            override suspend fun emit(value: Effect) {
                val action = when (value) {
                    Effect.ShowHistory -> null
                    is Effect.ShowEvents -> null
                    is Effect.SaveToHistory -> SearchHistoryFeature.Intent.Save(query = value.query)
                }
                if (action != null) {
                    result.emit(action)
                }
            }
        }
    }


    /**
     * Both bindings send commands to the same liveUpdateFeature, and they are active only between
     * start and stop.
     */
    private fun bindStartStop(lifecycle: Lifecycle) = lifecycle.startStop {
        bind(
            SearchEventsActions(searchEventsFeature.toFlow()),
            liveUpdateFeature
        )
        bind(
            SearchFieldActions(searchFieldFeature.toFlow()),
            liveUpdateFeature
        )
    }

    /**
     * Runs in the scope that attach gets from createDestroy, so it lasts longer than the
     * start–stop bindings.
     */
    private fun bindSearchHistory(scope: LifecycleScope) = scope.run {
        bind(
            SearchHistoryActions(searchFieldFeature.toFlow()),
            searchHistoryFeature
        )

        // Picking a history entry sends its query back into the search field as HistoryClicked.
        // The field's later effects then decide the tab and whether the query is saved.
        collect(searchHistoryFeature.toFlow()) { state ->
            when (state) {
                is SearchHistoryFeature.Output.Selected -> {
                    searchFieldFeature.accept(Intent.HistoryClicked(query = state.query))
                }
            }
        }


    }


    private fun bindSearchField(scope: LifecycleScope) = scope.run {
        bind(
            SearchNavActions(searchFieldFeature.toFlow()),
            view
        )
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        bindStartStop(lifecycle)
        lifecycle.createDestroy { bindSearchHistory(this) }
        lifecycle.startStop { bindSearchField(this) }
        // Passing true keeps this observer registered, so Resume is sent on every resume and not
        // only the first.
        lifecycle.addObserver(SearchLifecycleObserver(true, lifecycle, this))

        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {

            // This Pause pairs with the Resume sent by SearchLifecycleObserver.
            override fun onPause() {
                liveUpdateFeature.accept(PlayerState.Command.Pause.INSTANCE)
            }

        })
    }

    /**
     * Uses presenter only to reach its liveUpdateFeature.
     */
    class SearchLifecycleObserver(
        private val repeating: Boolean,
        private val lifecycle: Lifecycle,
        private val presenter: SportSearchPresenter
    ) : Lifecycle.LifecycleObserver {

        override fun onResume() {
            // Resume is sent before any removal, so even a non-repeating observer sends it once.
            presenter.liveUpdateFeature.accept(PlayerState.Command.Resume.INSTANCE)
            // unsubscribes after the first resume unless repeating
            if (!repeating) {
                lifecycle.removeObserver(this)
            }
        }

    }


}
