/*
 * Builds the tabs feature as a thin wrapper around a generic feature made by the factory, joined
 * to an intent processor and a reducer defined here. An intent goes to the processor, which turns
 * it into messages; the reducer folds those messages into the state, and the processor also posts
 * OnSelectTab actions. The processor and reducer are inner classes, so both share the creator's
 * optional tabs config. Event info builds the tab set from local defaults plus remote content
 * types, and an index intent then picks a tab from that set's order.
 */
package tabs

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.RemoteSportTabId
import pm.tech.core.utils.sport.domain.SportAdditionalRemoteContentType
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class TabsFeatureCreator internal constructor(
    private val featureFactory: FeatureFactory,
    private val tabsConfig: SportTabsConfig?
) {

    /**
     * By default the feature runs on the main dispatcher under a SupervisorJob, and keepAlive
     * becomes the delegate's autoStart flag.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        keepAlive: Boolean = true,
    ): TabsFeature {
        return DelegatingTabsFeature(this, mainContext = mainContext, keepAlive = keepAlive)
    }

    // Runs the block only for a loaded state; otherwise yields the state itself
    private fun TabsFeature.TabsState.ifTabsLoadedState(
        block: TabsFeature.TabsState.TabsLoaded.() -> Unit
    ): Any {
        return if (this is TabsFeature.TabsState.TabsLoaded) block() else this
    }

    // Replaces a loaded state with the block's result; other states stay unchanged
    private fun TabsFeature.TabsState.mutateIfTabsLoadedState(
        block: TabsFeature.TabsState.TabsLoaded.() -> TabsFeature.TabsState
    ): TabsFeature.TabsState {
        return if (this is TabsFeature.TabsState.TabsLoaded) block() else this
    }

    // region Tabs Feature Stuff

    class DelegatingTabsFeature(
        creator: TabsFeatureCreator,
        mainContext: CoroutineContext,
        keepAlive: Boolean
    ) : TabsFeature {

        /**
         * State is read from the delegate on each access, never cached here.
         */
        override val state: TabsFeature.TabsState
            get() = delegate.state

        /**
         * The feature starts out loading with no selected tab, so the first load chooses its
         * selection from the config preselection or the default tab.
         */
        private val delegate: Feature<TabsFeature.TabsIntent, TabsFeature.TabsState, TabsFeature.TabsAction> =
            creator.featureFactory.create(
                name = "TabsFeature",
                initialState = TabsFeature.TabsState.TabsLoading(selectedSportTabId = null),
                executor = creator.TabsIntentProcessor(mainContext),
                reducer = creator.TabsMessageReducer(),
                autoStart = keepAlive,
            )

        override fun accept(intent: TabsFeature.TabsIntent) {
            delegate.accept(intent)
        }

        override fun start() {
            delegate.start()
        }

        override fun cancel() {
            delegate.cancel()
        }


        override fun subscribe(consumer: Consumer<TabsFeature.TabsState>): Cancellable {
            return delegate.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<TabsFeature.TabsAction>): Cancellable {
            return delegate.observe(consumer)
        }
    }

    // region Messages

    sealed interface TabsMessage {
        data object SetTabsLoading : TabsMessage
        data class SetTabsLoaded(
            val eventId: String,
            val selected: SportTabId,
            val tabs: Set<SportTabId>,
            val availableTypes: List<SportAdditionalRemoteContentType>
        ) : TabsMessage

        data object SetLoadingFailed : TabsMessage
        data class SetTabSelected(val id: SportTabId) : TabsMessage
    }

    // region State Reducer

    inner class TabsMessageReducer internal constructor() : Reducer<TabsFeature.TabsState, TabsMessage> {
        override fun TabsFeature.TabsState.reduce(
            msg: TabsMessage
        ): TabsFeature.TabsState {
            // Loading and error states carry the previous selection forward, so a reload that
            // follows a user's pick can restore it.
            return when (msg) {
                is TabsMessage.SetTabsLoading ->
                    TabsFeature.TabsState.TabsLoading(
                        selectedSportTabId = selectedSportTabId
                    )

                is TabsMessage.SetTabsLoaded ->
                    TabsFeature.TabsState.TabsLoaded(
                        selectedSportTabId = msg.selected,
                        eventId = msg.eventId,
                        tabs = msg.tabs
                    )

                is TabsMessage.SetLoadingFailed ->
                    TabsFeature.TabsState.TabsError(
                        selectedSportTabId = selectedSportTabId
                    )

                is TabsMessage.SetTabSelected ->
                    mutateIfTabsLoadedState {
                        copy(selectedSportTabId = msg.id)
                    }
            }
        }
    }

    // region Intent Processor

    inner class TabsIntentProcessor internal constructor(mainContext: CoroutineContext) :
        CallbackExecutor<TabsFeature.TabsIntent, Nothing, TabsFeature.TabsState, TabsMessage, TabsFeature.TabsAction>(mainContext) {

        override fun onIntent(
            intent: TabsFeature.TabsIntent,
            getState: () -> TabsFeature.TabsState
        ) {
            when (intent) {
                is TabsFeature.TabsIntent.SetLoading -> {
                    sendMessage(TabsMessage.SetTabsLoading)
                }

                is TabsFeature.TabsIntent.SetEventInfo -> {
                    val eventId = intent.eventInfo.id
                    // Missing content types become an empty set, which gives only the local tabs.
                    val availableAdditionalContentTypes =
                        intent.eventInfo.availableAdditionalContentTypes.orEmpty()
                    loadTabs(getState, eventId, availableAdditionalContentTypes)
                }

                is TabsFeature.TabsIntent.SetError -> {
                    sendMessage(TabsMessage.SetLoadingFailed)
                }

                is TabsFeature.TabsIntent.SetTabSelected -> {
                    selectTab(getState, intent.tabIndex)
                }
            }
        }

        private fun loadTabs(getState: () -> TabsFeature.TabsState, eventId: String,
                             availableAdditionalContentTypes: Set<SportAdditionalRemoteContentType>) {
            // Remote tabs are added only when a tabs config exists; without one, the content types
            // are still passed on in the message.
            val remoteTabs = if (tabsConfig != null) {
                availableAdditionalContentTypes.map { type ->
                    RemoteSportTabId(type)
                }
            } else emptyList()
            // Local tabs come first, then remote ones, and toSet keeps insertion order while
            // dropping duplicates; this order defines the indices used by selectTab. For example,
            // local A and B plus remote X give {A, B, X}, so index 2 selects X.
            val tabs = (SportTabDefaults.getLocalTabs().filterIsInstance<SportTabId>() + remoteTabs).toSet()
            val prevSelectedId = getState().selectedSportTabId
            // The previous selection wins if it is still in the tab set, then the configured
            // preselection, then the default tab. For example, a previous tab that is no longer
            // present, with the preselection X present, yields X.
            val selectedId = firstAvailableTab(prevSelectedId, tabsConfig?.preselectedTabId,
                SportTabDefaults.getDefaultTab()) { sportTabId ->
                sportTabId in tabs
            }
            // The message is sent before the action is posted, and the action is posted on every
            // load even when the selection has not changed.
            sendMessage(
                TabsMessage.SetTabsLoaded(
                    eventId = eventId,
                    selected = selectedId,
                    tabs = tabs,
                    availableTypes = availableAdditionalContentTypes.toList()
                )
            )
            postNews(TabsFeature.TabsAction.OnSelectTab(tabId = selectedId))
        }

        /**
         * Nothing happens when tabs are not loaded, when the index is out of range, or when the
         * tab at that index is already selected; this last rule keeps a repeated tap from posting
         * a second action.
         */
        private fun selectTab(getState: () -> TabsFeature.TabsState, tabIndex: Int) {
            getState().ifTabsLoadedState {
                val tabs = this.tabs

                val id = tabs.elementAtOrNull(tabIndex)
                if (id == null || selectedSportTabId == id) return@ifTabsLoadedState

                sendMessage(TabsMessage.SetTabSelected(id))
                postNews(TabsFeature.TabsAction.OnSelectTab(tabId = id))
            }
        }

        // Private stuff

        private fun firstAvailableTab(
            first: SportTabId?,
            second: SportTabId?,
            fallback: SportTabId,
            acceptFn: (SportTabId) -> Boolean
        ): SportTabId {
            if (first != null && acceptFn.invoke(first)) {
                return first
            }
            if (second != null && acceptFn.invoke(second)) {
                return second
            }
            return fallback
        }

    }
}
