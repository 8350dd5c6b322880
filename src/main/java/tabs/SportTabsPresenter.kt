/*
 * Connects a tabs view to a tabs feature once the lifecycle is started. View tab events are mapped
 * to selection intents and sent to the feature. Feature states are mapped to view states and sent
 * to the view. Both mappings are hand-written Flow and FlowCollector wrappers that convert each
 * value as it passes, without buffering. Tab icons come from the sport tabs config through the
 * image adapter.
 */
package tabs

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.launchOnStarted
import flags.state.LifecycleBinder
import app.header.content.callbackFlow
import app.image.ImageAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId
import tabs.SportTabFinder.findSportTab

class SportTabsPresenter(
    private val view: TabsView,
    private val tabsFeature: TabsFeature,
    private val tabsConfig: SportTabsConfig,
    private val imageAdapter: ImageAdapter
) : LifecycleBinder {

    /**
     * super.attach runs first, so the base binder's setup is done before onStartStop is registered
     * to run with a lifecycle scope.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.launchOnStarted(f = ::onStartStop)
    }

    /**
     * Both bindings share the scope passed in; selection is bound before the state mapping.
     */
    private fun onStartStop(lifecycleScope: LifecycleScope) {
        collectSelection(lifecycleScope)
        collectTabs(lifecycleScope)
    }

    private fun collectTabs(lifecycleScope: LifecycleScope) {
        lifecycleScope.bind(
            TabsStateCollector(
                tabsFeature.toStateFlow()
            ),
            view
        )
    }

    /**
     * Each collect call collects upstream anew and converts every feature state through a new
     * emitter; nothing is cached between collectors.
     */
    private inner class TabsStateCollector(
        private val upstream: Flow<TabsFeature.TabsState>
    ) : Flow<TabsView.TabsState> {
        override suspend fun collect(collector: FlowCollector<TabsView.TabsState>) {
            upstream.collect(TabsStateEmitter(collector))
        }

        private inner class TabsStateEmitter(
            private val collector: FlowCollector<TabsView.TabsState>
        ) : FlowCollector<TabsFeature.TabsState> {
            /**
             * The when is an expression, so it must cover every TabsState subtype; a new subtype
             * fails to compile until it is mapped here.
             */
            override suspend fun emit(value: TabsFeature.TabsState) {
                collector.emit(
                    when (value) {
                        is TabsFeature.TabsState.TabsLoading -> TabsView.TabsState.LoadingState
                        is TabsFeature.TabsState.TabsLoaded -> {
                            // A loaded list with zero or one tab maps to ErrorState. For example,
                            // one tab gives ErrorState and two tabs give LoadedState.
                            if (value.tabs.size <= 1) {
                                TabsView.TabsState.ErrorState
                            } else {
                                TabsView.TabsState.LoadedState(
                                    selectedTabIndex = value.tabs.indexOf(value.selectedSportTabId),
                                    tabs = value.tabs.map {
                                        // findSportTab's result is used with ?., so with no match
                                        // both images resolve from null through resolveOrNull.
                                        val sportTab = findSportTab(tabsConfig, it)
                                        TabsView.TabsState.LoadedState.TabItem(
                                            testTag = when (it) {
                                                is SportTabId.LocalSportTabId -> it.name
                                                is SportTabId.RemoteSportTabId -> it.contentType.value
                                                else -> it.toString()
                                            },
                                            isEnabled = true,
                                            defaultDescription = imageAdapter.resolveOrNull(sportTab?.defaultImage),
                                            selectedDescription = imageAdapter.resolveOrNull(sportTab?.selectedImage)
                                        )
                                    }
                                )
                            }
                        }
                        is TabsFeature.TabsState.TabsError -> TabsView.TabsState.ErrorState
                    }
                )
            }
        }
    }

    /**
     * Tab events from the view's callbackFlow become intents for tabsFeature. For example,
     * TabSelected(2) is emitted as SetTabSelected(2).
     */
    private fun collectSelection(lifecycleScope: LifecycleScope) {
        lifecycleScope.bind(
            TabSelectionCollector(
                view.callbackFlow()
            ),
            tabsFeature
        )
    }

    private inner class TabSelectionCollector(
        private val upstream: Flow<TabsView.TabEvent>
    ) : Flow<TabsFeature.TabsIntent> {
        override suspend fun collect(collector: FlowCollector<TabsFeature.TabsIntent>) {
            upstream.collect(TabSelectionEmitter(collector))
        }

        private inner class TabSelectionEmitter(
            private val collector: FlowCollector<TabsFeature.TabsIntent>
        ) : FlowCollector<TabsView.TabEvent> {
            /**
             * TabEvent must have exactly the one TabSelected case for this when expression to
             * compile, so any added event must be mapped here.
             */
            override suspend fun emit(value: TabsView.TabEvent) {
                collector.emit(
                    when (value) {
                        is TabsView.TabEvent.TabSelected -> TabsFeature.TabsIntent.SetTabSelected(value.index)
                    }
                )
            }
        }
    }
}
