/*
 * Builds a feature that holds whether automatic cashout changes are on and toggles that flag. Each
 * wrapper delegates the Feature interface to featureFactory.create, seeded with the flag read from
 * settingsStore at construction. An intent goes to JalvedorSettingsProcessor, which writes the
 * store and sends a message, and JalvedorSettingsReducer then copies the message value into state.
 * The store, not the feature state, is the source of each new value.
 */
package app.alleto

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import ui.CallbackExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class JalvedorSettingsFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val settingsStore: CashoutSettingsStore,
) {

    /**
     * Each call builds a separate feature; the default context combines SupervisorJob() with
     * Dispatchers.Main.immediate.
     */
    fun createFeature(
        mainContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    ): JalvedorSettingsFeature =
        JalvedorSettingsFeatureWrapper(mainContext)

    /**
     * Inner so the delegate expression can reach settingsStore and featureFactory; each instance
     * gets its own processor and reducer, and its initial state reflects the store only at the
     * moment it is created.
     */
    private inner class JalvedorSettingsFeatureWrapper(
        mainContext: CoroutineContext,
    ) : JalvedorSettingsFeature, Feature<JalvedorSettingsFeature.JalvedorSettingsIntent, JalvedorSettingsFeature.JalvedorSettingsState, Nothing> by featureFactory.create(
        initialState = JalvedorSettingsFeature.JalvedorSettingsState(
            isAutomaticCashoutChangesTurnedOn = settingsStore.isAutomaticCashoutChangesTurnedOn(),
        ),
        executor = JalvedorSettingsProcessor(mainContext),
        reducer = JalvedorSettingsReducer(),
        name = "JalvedorSettingsFeature",
    )

    sealed interface JalvedorSettingsMsg {

        data class ChangeAutomaticCashoutChangesState(
            val isAutomaticCashoutChangesTurnedOn: Boolean,
        ) : JalvedorSettingsMsg
    }

    inner class JalvedorSettingsProcessor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<JalvedorSettingsFeature.JalvedorSettingsIntent, Nothing, JalvedorSettingsFeature.JalvedorSettingsState, JalvedorSettingsMsg, Nothing>(
        mainContext = mainContext,
    ) {

        override fun onIntent(
            intent: JalvedorSettingsFeature.JalvedorSettingsIntent,
            getState: () -> JalvedorSettingsFeature.JalvedorSettingsState,
        ) {
            when (intent) {
                JalvedorSettingsFeature.JalvedorSettingsIntent.ToggleAutomaticCashout -> {
                    // Flips the stored value rather than getState(), so the store decides: a
                    // stored false becomes true even if the feature state already says true.
                    val newAutomaticCashoutValue = !settingsStore.isAutomaticCashoutChangesTurnedOn()
                    settingsStore.setAutomaticCashoutChangesTurnedOn(newAutomaticCashoutValue)
                    // Re-reads the store after writing, so the message carries what the store
                    // reports; for example, false is written as true and the reducer then sets
                    // true.
                    sendMessage(
                        JalvedorSettingsMsg.ChangeAutomaticCashoutChangesState(
                            isAutomaticCashoutChangesTurnedOn = settingsStore.isAutomaticCashoutChangesTurnedOn()
                        )
                    )
                }
            }
        }
    }

    class JalvedorSettingsReducer :
        Reducer<JalvedorSettingsFeature.JalvedorSettingsState, JalvedorSettingsMsg> {

        override fun JalvedorSettingsFeature.JalvedorSettingsState.reduce(
            msg: JalvedorSettingsMsg,
        ): JalvedorSettingsFeature.JalvedorSettingsState {
            return when (msg) {
                is JalvedorSettingsMsg.ChangeAutomaticCashoutChangesState ->
                    copy(
                        isAutomaticCashoutChangesTurnedOn = msg.isAutomaticCashoutChangesTurnedOn,
                    )
            }
        }
    }
}
