/*
 * Connects the picker view to the theme selection feature while the lifecycle is started. Feature
 * state goes through ModesFlow, which turns each loaded state into a view state built from the
 * config's modes and marks the mode matching the selected theme. View actions are collected twice:
 * one collector pops navigation on close or on a selection, and the other sends Select and then
 * Apply to the feature on a selection.
 */
package themeselection.picker.view

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.theme.ThemeSelectionFeature
import app.theme.ThemeSelectionFeature.ThemeSelectionIntent
import app.theme.ThemeSelectionFeature.ThemeSelectionState
import app.theme.toThemeId
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import pm.tech.block.menu.theme_selection.picker.ThemeSelectionPickerAppearanceConfig
import pm.tech.core.sdui.config.action.pop
import kotlinx.collections.immutable.toImmutableList

class ThemeSelectionPickerPresenter(
    private val view: ThemeSelectionPickerView,
    private val config: ThemeSelectionPickerAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val feature: ThemeSelectionFeature,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            bindModes()
            bindActions()
        }
    }

    private fun LifecycleScope.bindModes() {
        bind(ModesFlow(feature.toStateFlow(), this@ThemeSelectionPickerPresenter), view)
    }

    private fun LifecycleScope.bindActions() {
        // Both actions leave the picker by popping navigation. The when is exhaustive over the
        // sealed Action type.
        collect(view.callbackFlow()) { action ->
            when (action) {
                ThemeSelectionPickerView.Action.CloseClicked -> navigationDispatcher.dispatch { pop() }
                is ThemeSelectionPickerView.Action.ModeSelected -> navigationDispatcher.dispatch { pop() }
            }
        }

        // A second collector on its own callback flow handles the feature side. A close click
        // needs no feature change.
        collect(view.callbackFlow()) { action ->
            when (action) {
                is ThemeSelectionPickerView.Action.ModeSelected -> {
                    // The chosen config id is converted to a theme id and selected, and Apply is
                    // sent after it.
                    feature.accept(ThemeSelectionIntent.Select(action.id.toThemeId()))
                    feature.accept(ThemeSelectionIntent.Apply)
                }
                ThemeSelectionPickerView.Action.CloseClicked -> Unit
            }
        }
    }

    /**
     * Collecting this hand-written Flow collects the feature state and forwards the mapped view
     * states through ModesFlowMapper.
     */
    private class ModesFlow(
        private val source: Flow<ThemeSelectionState>,
        private val presenter: ThemeSelectionPickerPresenter,
    ) : Flow<ThemeSelectionPickerView.ViewState> {

        override suspend fun collect(collector: FlowCollector<ThemeSelectionPickerView.ViewState>) {
            source.collect(ModesFlowMapper(collector, presenter))
        }

        private class ModesFlowMapper(
            private val collector: FlowCollector<ThemeSelectionPickerView.ViewState>,
            private val presenter: ThemeSelectionPickerPresenter,
        ) : FlowCollector<ThemeSelectionState> {

            override suspend fun emit(value: ThemeSelectionState) {
                // The when yields null for Idle, so nothing is emitted until a Loaded state
                // arrives.
                when (value) {
                    is ThemeSelectionState.Idle -> null
                    is ThemeSelectionState.Loaded -> {
                        // Title and modes come from the config, and only isSelected depends on the
                        // state. For example, with modes a and b and selected equal to b's theme
                        // id, a gets false and b gets true.
                        ThemeSelectionPickerView.ViewState(
                            title = presenter.config.title,
                            modes = presenter.config.modes.map { config ->
                                ThemeSelectionPickerView.ViewState.Mode(
                                    id = config.id,
                                    title = config.title,
                                    description = config.subtitle,
                                    isSelected = config.id.toThemeId() == value.selected,
                                )
                            }.toImmutableList(),
                        )
                    }
                }?.also { collector.emit(it) }
            }
        }
    }
}
