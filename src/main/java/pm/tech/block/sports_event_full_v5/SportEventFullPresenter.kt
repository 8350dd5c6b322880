/*
 * Connects several features by turning each one's output stream into input for another, through
 * pairs of small Flow and FlowCollector adapter classes. Event-info effects feed the tabs,
 * scoreboard, additional content, live updates and the view. Tab selections feed the view and
 * additional content, scoreboard status events feed live updates and additional content, market
 * list state feeds live updates, and refresh events make event info reload. All stream bindings
 * start inside one create-to-destroy scope, while two plain lifecycle observers send Resume and
 * Pause to the live-update feature. Each adapter Flow collects its source through a collector that
 * maps every value, and a mapping that yields null emits nothing.
 */
package pm.tech.block.sports_event_full_v5

import additionalcontent.AdditionalContentFeature
import app.feature.state.toFlow
import app.selvara.LifecycleScope
import app.selvara.createDestroy
import app.markets.EventViewContract
import app.navigation2.RefreshKicker
import app.sports.status.MatchStatus
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import liveupdate.MarketsContract
import liveupdate.MarketsContract.MarketsEvent
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId
import scoreboard3.ScoreboardFeature
import scoreboard3.ScoreboardFeature.Event
import sportevent2.SportEventInfoContract
import sportevent2.SportEventInfoContract.Effect
import tabs.TabsFeature

/**
 * Holds no state of its own beyond the injected features and view; all behaviour comes from the
 * bindings set up in attach.
 */
internal class SportEventFullPresenter(
    private val view: SportTabsState,
    private val liveUpdateFeature: MarketsContract,
    private val sportEventInfoFeature: SportEventInfoContract,
    private val tabsFeature: TabsFeature,
    private val scoreboardFeature: ScoreboardFeature,
    private val additionalContentFeature: AdditionalContentFeature,
    private val marketsListFeature: EventViewContract,
    private val refreshKicker: RefreshKicker,
) : LifecycleBinder {

    override fun attach(
        lifecycle: Lifecycle
    ) {
        // The base binder is attached before any bindings or observers are added to the lifecycle.
        super.attach(lifecycle)
        // All bindings live between create and destroy
        lifecycle.createDestroy {
            // Both view bindings go to the view; every other register call pairs a source flow
            // with a feature that receives the mapped values.
            bindView()

            registerTabs()
            registerScoreboard()
            registerAdditionalContent()
            registerLiveUpdates()
            registerRefresh()
        }
        // Passing true keeps this observer registered, so Resume reaches the live-update feature
        // on every resume, not just the first one.
        lifecycle.addObserver(resumeObserver(true, lifecycle))
        // Sends Pause on each onPause, so together with the resume observer the live-update
        // feature gets a Resume and Pause pair for each foreground cycle.
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            override fun onPause() {
                liveUpdateFeature.accept(MarketsContract.MarketsEvent.Pause)
            }
        })
    }

    // Resumes live updates; unsubscribes after the first resume unless keepSubscribed is set
    private fun resumeObserver(
        keepSubscribed: Boolean,
        lifecycle: Lifecycle,
    ) = object : Lifecycle.LifecycleObserver {
        override fun onStart() {
            super.onStart()
        }

        // Removing the observer from inside its own callback only happens when keepSubscribed is
        // false, which is never the case for the call in attach.
        override fun onResume() {
            liveUpdateFeature.accept(MarketsContract.MarketsEvent.Resume)
            if (!keepSubscribed)
                lifecycle.removeObserver(this)
        }

        override fun onPause() {
            super.onPause()
        }

        override fun onStop() {
            super.onStop()
        }
    }

    /**
     * Three sources feed the live-update feature. Event status can arrive both from event-info
     * load results and from scoreboard status changes, so the feature may see EventStatusChanged
     * from either path.
     */
    private fun LifecycleScope.registerLiveUpdates() {
        sportEventInfoFeature.toFlow()
            .let {
                launchInScope(
                    LiveUpdateStateFlow(
                        it
                    ),
                    liveUpdateFeature
                )
            }

        scoreboardFeature.toFlow()
            .let {
                launchInScope(
                    LiveUpdateScoreboardStateFlow(
                        it
                    ),
                    liveUpdateFeature
                )
            }
        marketsListFeature.toFlow()
            .let {
                launchInScope(
                    MarketsListFlow(
                        it
                    ),
                    liveUpdateFeature
                )
            }
    }

    /**
     * The returned value is the result of the first launch, since also passes it through. The
     * caller ignores it.
     */
    private fun LifecycleScope.bindView() =
        sportEventInfoFeature.toFlow()
            .let {
                // Only error effects reach the view through this adapter, and it sends Idle for
                // them. Loading and loaded effects emit nothing here.
                launchOnStarted(
                    ClosedStateFlow(
                        it
                    ),
                    view
                )
            }
            .also {
                tabsFeature.toFlow()
                    .let {
                        // Every tab selection is turned into a local or remote load state for the
                        // view.
                        launchOnStarted(
                            LocalTabFlow(
                                it
                            ),
                            view
                        )
                    }
            }

    /**
     * Every event-info effect maps to one tabs intent, so the tabs show loading, error or the
     * loaded event info in step with the info feature.
     */
    private fun LifecycleScope.registerTabs() =
        sportEventInfoFeature.toFlow()
            .let { launchInScope(TabsSelectionFlow(it), tabsFeature) }

    /**
     * Sends the scoreboard the same loading, error or loaded sequence that the tabs receive, each
     * from its own toFlow call.
     */
    private fun LifecycleScope.registerScoreboard() =
        sportEventInfoFeature.toFlow()
            .let { launchInScope(TabsStateFlow(it), scoreboardFeature) }

    /**
     * Additional content gets actions from three independent sources, and whichever emits last
     * decides its latest action. For example, a loading effect sends SetLoading, and a later
     * finished match status sends SetContentFinished.
     */
    private fun LifecycleScope.registerAdditionalContent() {
        sportEventInfoFeature.toFlow()
            .let { launchInScope(AdditionalContentVisibilityFlow(it), additionalContentFeature) }

        tabsFeature.toFlow()
            .let { launchInScope(TabsContentFlow(it), additionalContentFeature) }

        scoreboardFeature.toFlow()
            .let { launchInScope(PhaseStatusFlow(it), additionalContentFeature) }
    }

    private fun LifecycleScope.registerRefresh() {
        // The content of a refresh event is ignored. Every event becomes a Reload intent for the
        // event-info feature.
        refreshKicker.events()
            .let { launchInScope(RefreshFlow(it), sportEventInfoFeature) }
    }

    // SCOREBOARD
    private class TabsStateFlow(
        private val flow: Flow<Effect>,
    ) : Flow<ScoreboardFeature.Command> {

        /**
         * Works lazily. Nothing is read from the source until this flow is collected, and each
         * collection collects the source again through a new mapping collector.
         */
        override suspend fun collect(collector: FlowCollector<ScoreboardFeature.Command>) {
            flow.collect(TabsStateCollector(collector))
        }
    }

    private class TabsStateCollector(
        private val collector: FlowCollector<ScoreboardFeature.Command>,
    ) : FlowCollector<Effect> {
        override suspend fun emit(value: Effect) {
            // The when is exhaustive, so every effect yields exactly one command and none is
            // dropped. A loaded effect carries its eventInfo through unchanged.
            when (value) {
                Effect.OnLoading -> ScoreboardFeature.Command.SetLoading
                is Effect.ErrorEffect -> ScoreboardFeature.Command.SetError
                is Effect.OnLoaded -> ScoreboardFeature.Command.SetLoaded(value.eventInfo)
            }.let { collector.emit(it) }
        }
    }

    // TABS
    private class TabsSelectionFlow(
        private val flow: Flow<Effect>,
    ) : Flow<TabsFeature.TabsIntent> {

        override suspend fun collect(collector: FlowCollector<TabsFeature.TabsIntent>) {
            flow.collect(TabsSelectionCollector(collector))
        }
    }

    private class TabsSelectionCollector(
        private val collector: FlowCollector<TabsFeature.TabsIntent>,
    ) : FlowCollector<Effect> {

        override suspend fun emit(value: Effect) {
            // Maps one to one, the same way as the scoreboard mapping, but produces tab intents
            // instead.
            when (value) {
                Effect.OnLoading -> TabsFeature.TabsIntent.SetLoading
                is Effect.ErrorEffect -> TabsFeature.TabsIntent.SetError
                is Effect.OnLoaded -> TabsFeature.TabsIntent.SetEventInfo(value.eventInfo)
            }.let { collector.emit(it) }
        }
    }

    // VIEW: error state
    private class ClosedStateFlow(
        private val flow: Flow<Effect>,
    ) : Flow<SportTabsState.TabLoadState> {

        override suspend fun collect(collector: FlowCollector<SportTabsState.TabLoadState>) {
            flow.collect(ClosedStateCollector(collector))
        }
    }

    private class ClosedStateCollector(
        private val collector: FlowCollector<SportTabsState.TabLoadState>,
    ) : FlowCollector<Effect> {
        override suspend fun emit(value: Effect) {
            // Loading and loaded map to null and are skipped by the safe call. Only ErrorEffect
            // emits, and it emits Idle.
            when (value) {
                Effect.OnLoading,
                is Effect.OnLoaded -> null
                is Effect.ErrorEffect -> SportTabsState.TabLoadState.Idle
            }?.let { collector.emit(it) }
        }
    }

    // LOCAL TAB
    private class LocalTabFlow(
        private val flow: Flow<TabsFeature.TabsAction>,
    ) : Flow<SportTabsState.TabLoadState> {

        override suspend fun collect(collector: FlowCollector<SportTabsState.TabLoadState>) {
            flow.collect(LocalTabCollector(collector))
        }
    }

    private class LocalTabCollector(
        private val collector: FlowCollector<SportTabsState.TabLoadState>,
    ) : FlowCollector<TabsFeature.TabsAction> {
        override suspend fun emit(value: TabsFeature.TabsAction) {
            // A LocalSportTabId is passed through inside LocalTabLoaded. Any other tab id becomes
            // RemoteTabLoaded, which carries no id.
            when (value) {
                is TabsFeature.TabsAction.OnSelectTab -> when (value.tabId) {
                    is SportTabId.LocalSportTabId -> SportTabsState.TabLoadState.LocalTabLoaded((value.tabId) as SportTabId.LocalSportTabId)
                    else -> SportTabsState.TabLoadState.RemoteTabLoaded
                }
            }.let { collector.emit(it) }
        }

    }

    // LIVE UPDATES
    private class LiveUpdateStateFlow(
        private val flow: Flow<Effect>,
    ) : Flow<MarketsEvent> {

        override suspend fun collect(collector: FlowCollector<MarketsEvent>) {
            flow.collect(LiveUpdateStateCollector(collector))
        }
    }

    private class LiveUpdateStateCollector(
        private val collector: FlowCollector<MarketsEvent>,
    ) : FlowCollector<Effect> {

        override suspend fun emit(value: Effect) {
            // Errors produce null and emit nothing, so the live-update feature keeps whatever
            // event it last got from this source. A loaded effect forwards only eventInfo.status.
            when (value) {
                Effect.OnLoading -> MarketsEvent.LoadingEvent
                is Effect.ErrorEffect -> null
                is Effect.OnLoaded -> {
                    MarketsEvent.EventStatusChanged(value.eventInfo.status)
                }

            }?.let { collector.emit(it) }
        }
    }

    private class LiveUpdateScoreboardStateFlow(
        private val flow: Flow<Event>,
    ) : Flow<MarketsEvent> {

        override suspend fun collect(collector: FlowCollector<MarketsEvent>) {
            flow.collect(LiveUpdateScoreboardStateCollector(collector))
        }
    }

    private class LiveUpdateScoreboardStateCollector(
        private val collector: FlowCollector<MarketsEvent>,
    ) : FlowCollector<Event> {

        override suspend fun emit(value: Event) {
            // The only scoreboard event handled is a status change, and it is forwarded one to one
            // as a live-update status event.
            when (value) {
                is Event.EventStatusChanged -> {
                    MarketsEvent.EventStatusChanged(value.eventStatus)
                }
            }.let { collector.emit(it) }
        }
    }

    // STATE MARKETS LIST FEATURE
    private class MarketsListFlow(
        private val flow: Flow<EventViewContract.MarketsState>
    ): Flow<MarketsEvent> {
        override suspend fun collect(collector: FlowCollector<MarketsEvent>) {
            flow.collect(MarketsListCollector(collector))
        }
    }

    private class MarketsListCollector(
        private val collector: FlowCollector<MarketsEvent>
    ) : FlowCollector<EventViewContract.MarketsState> {
        override suspend fun emit(value: EventViewContract.MarketsState) {
            // Each markets state has a matching live-update event with the same meaning, so
            // nothing is dropped here.
            when (value) {
                EventViewContract.MarketsState.MarketsLoading -> MarketsEvent.MarketsLoading
                EventViewContract.MarketsState.MarketsLoaded -> MarketsEvent.MarketsLoaded
            }.let { collector.emit(it) }
        }
    }

    // REFRESH
    private class RefreshFlow(
        private val flow: Flow<RefreshKicker.RefreshEvent>,
    ) : Flow<SportEventInfoContract.Intent> {
        override suspend fun collect(collector: FlowCollector<SportEventInfoContract.Intent>) {
            flow.collect(RefreshCollector(collector))
        }
    }

    private class RefreshCollector(
        val collector: FlowCollector<SportEventInfoContract.Intent>,
    ) : FlowCollector<RefreshKicker.RefreshEvent> {
        override suspend fun emit(value: RefreshKicker.RefreshEvent) {
            // Emits the same Reload intent for every event, whatever it contains.
            collector.emit(SportEventInfoContract.Intent.Reload)
        }
    }

    // ADDITIONAL CONTENT
    private class PhaseStatusFlow(
        private val flow: Flow<Event>,
    ) : Flow<AdditionalContentFeature.ContentAction> {

        override suspend fun collect(collector: FlowCollector<AdditionalContentFeature.ContentAction>) {
            flow.collect(PhaseStatusCollector(collector))
        }
    }

    private class PhaseStatusCollector(
        private val collector: FlowCollector<AdditionalContentFeature.ContentAction>,
    ) : FlowCollector<Event> {
        override suspend fun emit(value: Event) {
            // The status is reduced to a match phase first. Only FINISHED or CANCELLED emit
            // SetContentFinished. For example, a LIVE status maps to null, so nothing is sent and
            // the content keeps its current state.
            when (value) {
                is Event.EventStatusChanged ->
                    when (value.eventStatus.asPhaseStatus()) {
                        MatchStatus.PRE_MATCH -> null
                        MatchStatus.LIVE -> null
                        MatchStatus.FINISHED,
                        MatchStatus.CANCELLED -> AdditionalContentFeature.ContentAction.SetContentFinished
                        MatchStatus.UNKNOWN -> null
                    }
            }?.let { collector.emit(it) }
        }
    }

    private class AdditionalContentVisibilityFlow(
        private val flow: Flow<Effect>,
    ) : Flow<AdditionalContentFeature.ContentAction> {

        override suspend fun collect(collector: FlowCollector<AdditionalContentFeature.ContentAction>) {
            flow.collect(AdditionalContentVisibilityCollector(collector))
        }
    }

    private class AdditionalContentVisibilityCollector(
        private val collector: FlowCollector<AdditionalContentFeature.ContentAction>,
    ) : FlowCollector<Effect> {

        /**
         * Loading sends SetLoading, and an error sends SetContentFinished, the same action used
         * for finished or cancelled matches. A loaded effect sends nothing, so the content waits
         * for the tab or phase sources to provide its next action.
         */
        override suspend fun emit(value: Effect) {
            (when (value) {
                Effect.OnLoading -> AdditionalContentFeature.ContentAction.SetLoading
                is Effect.ErrorEffect -> AdditionalContentFeature.ContentAction.SetContentFinished
                is Effect.OnLoaded -> null
            })?.let { collector.emit(it) }
        }
    }

    private class TabsContentFlow(
        private val flow: Flow<TabsFeature.TabsAction>,
    ) : Flow<AdditionalContentFeature.ContentAction> {

        override suspend fun collect(collector: FlowCollector<AdditionalContentFeature.ContentAction>) {
            flow.collect(TabsContentCollector(collector))
        }
    }

    private class TabsContentCollector(
        private val collector: FlowCollector<AdditionalContentFeature.ContentAction>,
    ) : FlowCollector<TabsFeature.TabsAction> {

        override suspend fun emit(value: TabsFeature.TabsAction) {
            // Selecting a local tab emits nothing. Any other tab id is cast to RemoteSportTabId,
            // and its contentType is sent as SetContentInfo.
            when (value) {
                is TabsFeature.TabsAction.OnSelectTab -> {
                    when (value.tabId) {
                        is SportTabId.LocalSportTabId -> null
                        else -> {
                            AdditionalContentFeature.ContentAction.SetContentInfo(((value.tabId) as SportTabId.RemoteSportTabId).contentType)
                        }
                    }
                }
            }?.let { collector.emit(it) }
        }
    }
}
