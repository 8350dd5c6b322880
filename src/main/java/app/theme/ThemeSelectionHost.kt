/*
 * Wires up the theme selection feature. KickOff, the bootstrapper's only action, makes the
 * executor load the stored theme and send Applied, and the reducer folds each result into state.
 * Select intents change only the pending choice, while Apply saves that choice and then sends
 * Applied. Executor and reducer are inner classes so they can reach the host's storage, and
 * createFeature wraps the factory-built feature so callers see a ThemeSelectionFeature.
 */
package app.theme

import app.cache.theme.ThemeSelectionStorage
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import ui.ActionBatch
import ui.CallbackExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.core.utils.theme_selection.ThemeId
import kotlin.coroutines.CoroutineContext

class ThemeSelectionHost(
    private val featureFactory: FeatureFactory,
    private val themeSelectionStorage: ThemeSelectionStorage,
) {
    sealed class ThemeSelectionAction {
        data object KickOff: ThemeSelectionAction()
    }

    sealed class ThemeSelectionResult {
        data class Applied(val applied: ThemeId): ThemeSelectionResult()
        data class Selected(val id: ThemeId): ThemeSelectionResult()
    }

    inner class ThemeSelectionReducer: Reducer<ThemeSelectionFeature.ThemeSelectionState, ThemeSelectionResult> {
        /**
         * Applied sets both fields to the given theme and drops any pending choice. Selected
         * leaves Idle unchanged, so a choice made before the stored theme loads is discarded;
         * otherwise it replaces only selected.
         */
        override fun ThemeSelectionFeature.ThemeSelectionState.reduce(
            msg: ThemeSelectionResult
        ): ThemeSelectionFeature.ThemeSelectionState = when(msg) {
            is ThemeSelectionResult.Applied -> ThemeSelectionFeature.ThemeSelectionState.Loaded(
                applied = msg.applied,
                selected = msg.applied
            )
            is ThemeSelectionResult.Selected -> when(this) {
                is ThemeSelectionFeature.ThemeSelectionState.Idle -> this
                is ThemeSelectionFeature.ThemeSelectionState.Loaded -> copy(selected = msg.id)
            }
        }
    }



    /**
     * mainContext is passed straight to CallbackExecutor.
     */
    inner class ThemeSelectionExecutor(
        mainContext: CoroutineContext
    ): CallbackExecutor<
        ThemeSelectionFeature.ThemeSelectionIntent,
        ThemeSelectionAction,
        ThemeSelectionFeature.ThemeSelectionState,
        ThemeSelectionResult,
        Nothing
    >(mainContext) {
        override fun onAction(
            action: ThemeSelectionAction,
            getState: () -> ThemeSelectionFeature.ThemeSelectionState
        ) {
            when(action) {
                // The state stays Idle until this message arrives. For example, storage returning
                // Dark gives Loaded(applied = Dark, selected = Dark).
                ThemeSelectionAction.KickOff -> scope.launch {
                    val themeId = themeSelectionStorage.loadTheme()

                    val msg = ThemeSelectionResult.Applied(applied = themeId)
                    sendMessage(msg)
                }
            }
        }

        override fun onIntent(
            intent: ThemeSelectionFeature.ThemeSelectionIntent,
            getState: () -> ThemeSelectionFeature.ThemeSelectionState
        ) {
            // Apply does nothing while Idle because there is no selection to save yet.
            when(intent) {
                // Persists the selected theme, then reports it as applied
                ThemeSelectionFeature.ThemeSelectionIntent.Apply -> when(val state = getState()) {
                    is ThemeSelectionFeature.ThemeSelectionState.Loaded -> scope.launch {
                        // The save finishes before Applied is sent, so if saveTheme throws, no
                        // Applied is sent and the state keeps its old applied theme.
                        themeSelectionStorage.saveTheme(state.selected)

                        // state.selected was read when Apply arrived, so a Select handled during
                        // the save is overwritten when this Applied resets selected.
                        val msg = ThemeSelectionResult.Applied(applied = state.selected)
                        sendMessage(msg)
                    }
                    else -> {}
                }
                is ThemeSelectionFeature.ThemeSelectionIntent.Select -> {
                    // Select is sent at once without touching storage; the choice persists only
                    // through a later Apply.
                    val msg = ThemeSelectionResult.Selected(id = intent.id)
                    sendMessage(msg)
                }
            }
        }
    }

    /**
     * Delegates every Feature member to a feature built by the factory, with Idle as the initial
     * state, KickOff as the bootstrap action, and a new executor and reducer bound to this host.
     */
    private class FeatureWrapper(
        host: ThemeSelectionHost,
        mainContext: CoroutineContext
    ): ThemeSelectionFeature, Feature<
        ThemeSelectionFeature.ThemeSelectionIntent,
        ThemeSelectionFeature.ThemeSelectionState,
        Nothing
    > by host.featureFactory.create(
        name = "DarkModeButtonFeature",
        initialState = ThemeSelectionFeature.ThemeSelectionState.Idle,
        bootstrapper = ActionBatch(
            ThemeSelectionAction.KickOff
        ),
        executor = host.ThemeSelectionExecutor(mainContext = mainContext),
        reducer = host.ThemeSelectionReducer()
    )

    /**
     * The default is evaluated on each call, so each feature gets its own SupervisorJob on Main.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): ThemeSelectionFeature = FeatureWrapper(
        host = this,
        mainContext = mainContext
    )
}
