/*
 * Presenter for a search-results screen that, inside the lifecycle's startStop block, turns view
 * intents into keyboard hiding, navigation, reloads and outcome switches, and renders a mapped
 * combined state. Intents come from the view's callbackFlow. SearchEventsFlow converts outcome
 * clicks into SwitchOutcome commands by indexing into the search feature's current loaded state,
 * and that flow is handed with the outcome operation to collectFlowIn. Outcome failures become
 * screen toasts. Search and outcome states are combined, mapped, null-filtered and deduplicated
 * before reaching the view.
 */
package app.events.ui

import app.jalvedor.outcome.toJalvedorSelection
import app.jalvedor.outcome.OutcomeOperation
import app.component.param.createAction
import app.events.ui.EventsContract.UserIntent
import app.events.ui.EventsContract.UserIntent.RetryIntent
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.keyboard.KeyboardController
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import app.toast.ToastHost.Toast.ScreenToast
import app.toast.ToastHost.Toast.ToastType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.utils.sport.sport_event_full.SportFullEventParam
import search.results.SearchStateMapper

class SearchEventsPresenter(
    private val searchEventsFeature: SearchEventsFeature,
    private val outcomesFeature: OutcomeOperation,
    private val view: EventsContract,
    private val stateMapper: SearchStateMapper,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val config: BehaviorConfig?,
    private val keyboardController: KeyboardController,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Each binding collects its own callbackFlow from the view, so outcome clicks are seen
        // both here for keyboard hiding and by SearchEventsFlow for the outcome command.
        lifecycle.startStop {
            bindSearchActions()
            bindToasts()
        }
    }

    private fun LifecycleScope.bindToasts() {
        val viewFlow = view.callbackFlow()
        collectFlowIn(
            SearchEventsFlow(
                upstream = viewFlow,
                presenter = this@SearchEventsPresenter,
            ),
            outcomesFeature
        )
        // Both failure kinds get the same treatment: a default-type screen toast carrying the
        // failure's message.
        collect(outcomesFeature.toFlow()) { failure ->
            val message = when (failure) {
                is OutcomeOperation.OutcomeFailure.FailedToAddOutcome -> failure.message
                is OutcomeOperation.OutcomeFailure.FailedToDeleteOutcome -> failure.message
            }
            toastDispatcher.show(
                ScreenToast(
                    type = ToastType.DefaultType,
                    message = message,
                )
            )
        }
    }

    private fun LifecycleScope.bindSearchActions() {
        collect(view.callbackFlow()) { input ->
            when (input) {
                is UserIntent.OutcomeClicked -> {
                    // Only the keyboard is handled here; the outcome switch itself comes from the
                    // separate SearchEventsFlow subscription.
                    keyboardController.hideKeyboard()
                }

                is UserIntent.EventClicked -> {
                    // Without a config, or when createAction yields null, the click is dropped;
                    // return@collect leaves only this intent's handling, so collection goes on.
                    config ?: return@collect
                    val params = SportFullEventParam.factory.create(input.eventId)
                    val action = config.createAction(params) ?: return@collect
                    navigationDispatcher.emit(action)
                }

                // The keyboard is hidden before the reload is requested.
                RetryIntent.OnRetryClick -> {
                    keyboardController.hideKeyboard()
                    searchEventsFeature.accept(SearchEventsFeature.Action.Reload)
                }
            }
        }
        // combine emits once both features have a state and again whenever either changes; null
        // mappings are dropped and equal consecutive view states are not pushed again.
        collectFor(
            combine(
                searchEventsFeature.toStateFlow(),
                outcomesFeature.toStateFlow()
            ) { searchEventsFeatureState, outcomesFeatureState ->
                stateMapper.map(
                    searchEventsFeatureState,
                    outcomesFeatureState,
                )
            }.filterNotNull().distinctUntilChanged(),
            view
        )
    }

    // Turns outcome clicks on loaded search results into outcome switch commands.
    private class SearchEventsFlow(
        private val upstream: Flow<EventsContract.UserIntent>,
        private val presenter: SearchEventsPresenter,
    ) : Flow<OutcomeOperation.OutcomeCommand> {

        /**
         * Each collection of this flow subscribes to the upstream intents anew and filters them
         * through a fresh SearchResultCollector.
         */
        override suspend fun collect(collector: FlowCollector<OutcomeOperation.OutcomeCommand>) {
            upstream.collect(
                SearchResultCollector(collector, presenter),
            )
        }

        private class SearchResultCollector(
            private val downstream: FlowCollector<OutcomeOperation.OutcomeCommand>,
            private val presenter: SearchEventsPresenter,
        ) : FlowCollector<EventsContract.UserIntent> {
            /**
             * Event clicks, retries and outcome ids without a path produce no command; only a
             * fully resolvable outcome click is forwarded downstream.
             */
            override suspend fun emit(value: EventsContract.UserIntent) {
                val effect = when (value) {
                    is UserIntent.EventClicked,
                    RetryIntent.OnRetryClick -> null

                    is UserIntent.OutcomeClicked -> {
                        val path = value.outcomeId.path

                        if (path == null) {
                            null
                        } else {
                            // The search state is read at click time, not captured earlier, so the
                            // indices in the path are resolved against whatever results are loaded
                            // now; any non-loaded state returns and ignores the click.
                            val loaded = presenter.searchEventsFeature.state
                                    as? SearchEventsFeature.SearchState.SearchLoaded
                                ?: return
                            val searchResult = loaded.result
                                    as? SearchEventsFeature.SearchState.SearchLoaded.SearchResult.Loaded
                                ?: return
                            // Indices out of range are ignored rather than thrown: with two
                            // tournaments loaded, tournamentIndex 2 makes getOrNull return null
                            // and the click emits nothing.
                            val tournament = searchResult.currEvents?.getOrNull(
                                path.tournamentIndex
                            ) ?: return
                            val event = tournament.events.getOrNull(path.eventIndex) ?: return
                            val competitors = event.competitors
                            // A null selection from the event's markets for this path also ends
                            // the click silently.
                            val outcomeInfo = event.markets.toJalvedorSelection(
                                path,
                            ) ?: return
                            // Competitor names and ids are mapped from the same list, so both
                            // lists keep the same order and length.
                            OutcomeOperation.OutcomeCommand.SwitchOutcome(
                                sportId = event.sportId,
                                categoryId = tournament.category.id,
                                competitorsTranslation = competitors.map { it.competitorName },
                                competitorsIds = competitors.map { it.competitorId },
                                stage = event.stage,
                                eventId = event.id,
                                outcomeInfo = outcomeInfo,
                            )
                        }
                    }
                }

                // Reached only with a null effect from the when branches; the early returns above
                // skip this and emit nothing too.
                effect ?: return
                downstream.emit(effect)
            }
        }

    }
}
