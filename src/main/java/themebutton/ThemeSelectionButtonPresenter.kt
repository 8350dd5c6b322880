/*
 * Connects one ThemeSelectionFeature to the view of one theme selection button. On attach, inside
 * the startStop block, it collects view events and turns each click into a navigation effect. It
 * also collects feature state, mapping Loaded states through ButtonStateFlow into view states that
 * the view renders. Config supplies the label, icons, mode titles and click action, so only the
 * displayed value depends on feature state.
 */
package themebutton

import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import binding.startStop
import app.component.AncestorInfo
import app.feature.state.toStateFlow
import app.image.ImageAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.component.param.createAction
import pm.tech.block.menu.theme_selection.button.ThemeSelectionButtonAppearanceConfig
import app.theme.ThemeSelectionFeature
import themeselection.toThemeId
import app.header.content.callbackFlow

class ThemeSelectionButtonPresenter(
    private val feature: ThemeSelectionFeature,
    private val view: ThemeSelectionButtonView,
    private val config: ThemeSelectionButtonAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val ancestorInfo: AncestorInfo
) : LifecycleBinder {

    // Maps the feature's states to ThemeSelectionButtonView.ViewState; nothing is emitted while idle
    class ButtonStateFlow(
        private val source: Flow<ThemeSelectionFeature.ThemeSelectionState>,
        private val presenter: ThemeSelectionButtonPresenter
    ) : Flow<ThemeSelectionButtonView.ViewState> {

        /**
         * Every collect call wraps the downstream collector in a new ButtonStateMapper and
         * collects the source with it, so mapping happens inside the source's own collection.
         */
        override suspend fun collect(collector: FlowCollector<ThemeSelectionButtonView.ViewState>) {
            source.collect(ButtonStateMapper(collector, presenter))
        }

        class ButtonStateMapper(
            private val downstream: FlowCollector<ThemeSelectionButtonView.ViewState>,
            private val presenter: ThemeSelectionButtonPresenter
        ) : FlowCollector<ThemeSelectionFeature.ThemeSelectionState> {

            override suspend fun emit(value: ThemeSelectionFeature.ThemeSelectionState) {
                // The when covers both states. Idle returns from emit without forwarding anything,
                // so the view keeps whatever state it already has.
                val loaded = when (value) {
                    is ThemeSelectionFeature.ThemeSelectionState.Idle -> return
                    is ThemeSelectionFeature.ThemeSelectionState.Loaded -> value
                }
                val label = presenter.config.title
                // The value is the title of the first mode whose id converts to the applied theme
                // id. For example, with modes light and dark and dark applied, it is dark's title;
                // with no match it is an empty string.
                val selectedTitle = presenter.config.modes.firstOrNull { it.id.toThemeId() == loaded.applied }?.title.orEmpty()
                // Label and both icons are read from config on every emission, and the icons are
                // adapted again each time.
                downstream.emit(
                    ThemeSelectionButtonView.ViewState(
                        label = label,
                        value = selectedTitle,
                        leadingIcon = presenter.imageAdapter.adapt(presenter.config.leadingIcon),
                        trailingIcon = presenter.imageAdapter.adapt(presenter.config.trailingIcon),
                    )
                )
            }
        }
    }

    private fun collectFeatureState(scope: LifecycleScope) {
        // The view is passed as the state target; as an EventSink, its render forwards to
        // updateViewState.
        scope.collectState(ButtonStateFlow(feature.toStateFlow(), this), view)
    }

    private fun collectViewEvents(scope: LifecycleScope) {
        scope.collect(view.callbackFlow()) { event ->
            when (event) {
                // The action's params carry scopeId set to the ancestor key, the same key the
                // factory used to fetch this feature.
                ThemeSelectionButtonView.ViewEvent.ButtonClicked -> navigationDispatcher.emit(
                    config.action.createAction(
                        mapOf("scopeId" to ancestorInfo.ancestorKey)
                    )
                )
            }
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        // The LifecycleBinder default runs before the collectors are registered.
        super.attach(lifecycle)
        lifecycle.startStop {
            // Both collectors run with the LifecycleScope given by startStop as receiver.
            collectViewEvents(this)
            collectFeatureState(this)
        }
    }
}
