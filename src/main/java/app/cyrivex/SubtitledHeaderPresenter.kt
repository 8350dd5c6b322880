/*
 * Drives the subtitled header view and turns its clicks into navigation effects. It combines the
 * feature's title and subtitle with the current page index into a ViewState and binds that to the
 * view. Both collections start inside createDestroy, after the LifecycleBinder attach.
 * setPageIndex can update the index flow at any time, and each update makes the view state be
 * recomputed.
 */
package app.cyrivex

import app.component.param.createAction
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.createDestroy
import app.header.component.ScrollAwarePlugin
import app.header.content.CallbackFlows
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import lifecycle.bridge.Lifecycle
import pm.tech.block.header_subtitled.HeaderSubtitleAppearanceConfig
import pm.tech.core.sdui.config.action.pop

internal class SubtitledHeaderPresenter(
    private val view: SubtitledHeaderView,
    private val config: HeaderSubtitleAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val feature: SearchScreen,
) : LifecycleBinder, ScrollAwarePlugin {

    /**
     * Current page index, starting at 0. It is written by setPageIndex and read only to choose the
     * navigation icon.
     */
    private val state = MutableStateFlow(0)

    override fun attach(lifecycle: Lifecycle) {
        super<LifecycleBinder>.attach(lifecycle)

        lifecycle.createDestroy {
            observeFeatureState()
            handleViewEvents()
        }
    }

    private fun LifecycleScope.handleViewEvents() {
        collect(CallbackFlows.callbackFlow(view)) { viewAction ->
            when (viewAction) {
                SubtitledHeaderView.ViewAction.LeftIconClicked -> {
                    // Pops whether the icon currently shows BACK or CLOSE.
                    navigationDispatcher.dispatch {
                        pop()
                    }
                }

                is SubtitledHeaderView.ViewAction.ButtonClicked -> {
                    // Buttons without an action config do nothing on click.
                    viewAction.actionConfig?.let { actionConfig ->
                        navigationDispatcher.emit(actionConfig.createAction())
                    }
                }
            }
        }
    }

    private fun LifecycleScope.observeFeatureState() {
        val featureState = feature.toStateFlow()

        // combine re-emits whenever either the feature state or the page index changes, rebuilding
        // the whole ViewState, including the button list.
        val viewState: Flow<SubtitledHeaderView.ViewState> = combine(
            featureState,
            state
        ) { title_subtitleState: SearchScreen.TitleSubtitleState, stepIndex: Int ->
            SubtitledHeaderView.ViewState(
                title = title_subtitleState.title,
                subTitle = title_subtitleState.subtitle,
                navigationIcon = when {
                    // Visibility is checked before the index. After that, only an index above 1
                    // shows BACK, so indexes 0 and 1 both show CLOSE and 2 shows BACK.
                    !config.isNavButtonVisible -> SubtitledHeaderView.ViewState.NavigationIcon.NONE
                    stepIndex > 1 -> SubtitledHeaderView.ViewState.NavigationIcon.BACK
                    else -> SubtitledHeaderView.ViewState.NavigationIcon.CLOSE
                },
                buttons = config.buttons.map { button ->
                    SubtitledHeaderView.ViewState.ToolbarButton(
                        actionConfig = button.action,
                        description = buttonAdapter.toEntity(button),
                    )
                }.toImmutableList(),
            )
        }

        bind(viewState, view)
    }

    override fun setPageIndex(index: Int) {
        state.value = index
    }
}
