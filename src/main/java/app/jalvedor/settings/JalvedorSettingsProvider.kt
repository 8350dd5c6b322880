/*
 * Builds a feature that holds the automatic odd-changes toggle. A factory-made feature is wrapped
 * and seeded with the stored flag. A toggle action flips the flag in the settings store, then
 * sends a message carrying the value read back from the store. The reducer copies that value into
 * State, so state follows storage.
 */
package app.jalvedor.settings

import app.jalvedor.settings.OddChangesContract.Action
import app.jalvedor.settings.OddChangesContract.State
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import ui.CallbackExecutor

internal class JalvedorSettingsProvider(
    private val featureFactory: FeatureFactory,
    private val settingsStore: OddChangesSettings,
) {

    /**
     * Each call without an argument creates a fresh SupervisorJob on Main.immediate, so separate
     * features do not share a job.
     */
    fun createFeature(
        mainContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    ): OddChangesContract = JalvedorSettingsFeatureWrapper(mainContext)

    /**
     * All Feature members are delegated to the factory-built instance, and the initial state reads
     * the store once when the wrapper is created.
     */
    private inner class JalvedorSettingsFeatureWrapper(
        context: CoroutineContext,
    ) : OddChangesContract, Feature<Action, State, Void> by featureFactory.create(
            name = "JalvedorSettingsFeature",
            initialState = State(
                settingsStore.isAutomaticOddChangesEnabled
            ),
            reducer = SettingsReducer(),
            executor = SettingsIntentHandler(context),
        )

    private inner class SettingsIntentHandler(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<Action, Nothing, State, SettingsMessage, Nothing>(mainContext) {

        override fun onIntent(intent: Action, getState: () -> State) {
            when (intent) {
                Action.ChangeAutomaticOddChangesState.INSTANCE -> {
                    // Example: if the store holds false, it is set to true, the message carries
                    // true and State becomes true. The new value comes from the store, not from
                    // getState.
                    settingsStore.isAutomaticOddChangesEnabled = !settingsStore.isAutomaticOddChangesEnabled
                    sendMessage(
                        SettingsMessage.ChangeAutomaticOddChangesState(
                            isAutomaticOddChangesTurnedOn = settingsStore.isAutomaticOddChangesEnabled
                        )
                    )
                }
            }
        }
    }

    private class SettingsReducer() : Reducer<State, SettingsMessage> {
        override fun State.reduce(msg: SettingsMessage): State {
            return when (msg) {
                is SettingsMessage.ChangeAutomaticOddChangesState -> {
                    // The positional copy replaces State's first constructor parameter with the
                    // received flag.
                    copy(msg.isAutomaticOddChangesTurnedOn)
                }
            }
        }
    }

    /**
     * Because the interface is sealed, the reducer's when covers every message without an else
     * branch.
     */
    private sealed interface SettingsMessage {

        data class ChangeAutomaticOddChangesState(
            val isAutomaticOddChangesTurnedOn: Boolean,
        ) : SettingsMessage
    }
}
