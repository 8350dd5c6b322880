/*
 * Presents the header toolbar by merging the feature state with the selected page index into a
 * view state and sending view events to navigation. Binding starts when a lifecycle is attached.
 * Both flows are set up inside its create-destroy block, so they run between create and destroy.
 * The page index is pushed from outside through the scroll plugin and starts at 0.
 */
package lorrolia

import app.selvara.LifecycleScope
import app.selvara.createDestroy
import flags.state.LifecycleBinder as LifecycleAware
import bounty.button.ButtonEntityAdapter
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import app.feature.state.toStateFlow
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import actions.asAction
import app.header.component.ScrollAwarePlugin
import pm.tech.block.header_sport_event_full.LorroLiaFullAppearanceConfig
import pm.tech.core.sdui.config.action.pop
import app.header.content.callbackFlow

internal class LorroLiaPresenter(
    private val view: ToolbarContract,
    private val config: LorroLiaFullAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val feature: LorroLiaFeature
) : LifecycleAware,
    ScrollAwarePlugin {
    private val selectedIndexFlow = MutableStateFlow(0)

    override fun attach(lifecycle: Lifecycle) {
        super<LifecycleAware>.attach(lifecycle)
        lifecycle.createDestroy {
            bindState()
            observeActions()
        }
    }

    override fun setPageIndex(selectedIndex: Int) {
        selectedIndexFlow.value = selectedIndex
    }

    private fun LifecycleScope.bindState() {
        // Emits again whenever either the feature state or the page index changes. Index 0 or 1
        // gives the close icon, and 2 and above give back. If the config has no buttons, the list
        // is empty.
        combine(feature.toStateFlow(), selectedIndexFlow) { state, selectedIndex ->
            ToolbarContract.ViewState(
                title = state.title,
                subTitle = state.subtitle,
                navigationIcon = if (selectedIndex > 1) {
                    ToolbarContract.ViewState.NavigationIcon.BACK
                } else {
                    ToolbarContract.ViewState.NavigationIcon.CLOSE
                },
                buttons = config.buttons?.map { button ->
                    ToolbarContract.ViewState.ToolbarButton(
                        actionConfig = button.action,
                        description = buttonAdapter.adapt(button)
                    )
                }?.toImmutableList() ?: persistentListOf(),
            )
        }
            .bindTo(view)
    }

    private fun LifecycleScope.observeActions() {
        val stateFlow = feature.toStateFlow()
        // Each event is paired with the state value read when it arrives, so a subtitle click uses
        // the action that is current at that moment.
        view.callbackFlow().map { event -> stateFlow.value to event }
            .bindCollect {
                val event = it.second
                when (event) {
                    is ToolbarContract.Event.ButtonClicked -> event.actionConfig?.run {
                        navigationDispatcher.dispatch(this.asAction())
                    }
                    // Pops whichever icon is shown.
                    ToolbarContract.Event.LeftIconClicked -> navigationDispatcher.dispatch { pop() }
                    ToolbarContract.Event.SubTitleClicked -> {
                        val action = it.first.subtitleAction
                        if (action != null) navigationDispatcher.dispatch(action)
                    }
                }
            }
    }

}
