/*
 * Builds a PlayerState store whose commands drive a shared PlaybackController. createStore gets a
 * feature named LiveUpdateFeature from FeatureFactory, starting in Idle, and delegates
 * PlayerState's Feature members to it. IntentProcessor turns each command into one controller
 * call, and StateReducer leaves the state as it is.
 */
package cashout.feature

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import ui.CallbackExecutor

class FeatureStoreFactory(
    private val featureFactory: FeatureFactory,
    private val countDownWrapper: PlaybackController
) {

    /**
     * By default the store runs on the main dispatcher under a SupervisorJob, so one failing child
     * does not cancel its siblings.
     */
    fun createStore(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): PlayerState {
        val name = "LiveUpdateFeature"
        return object : PlayerState, Feature<PlayerState.Command, PlayerState.State, Any> by featureFactory.create<PlayerState.Command, Nothing, Message, PlayerState.State, Nothing>(
            name,
            PlayerState.State.Idle.INSTANCE,
            executor = IntentProcessor(mainContext),
            reducer = StateReducer()
        ) {}
    }

    private inner class StateReducer : Reducer<PlayerState.State, Message> {

        /**
         * Message is private and sealed and has no subtypes here, so the state never changes from
         * Idle through this reducer.
         */
        override fun PlayerState.State.reduce(msg: Message): PlayerState.State {
            return this
        }
    }

    private inner class IntentProcessor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<PlayerState.Command, Nothing, PlayerState.State, Message, Nothing>(mainContext) {

        /**
         * Each of the four command objects maps to one controller call. The current state from
         * getState is never read.
         */
        override fun onIntent(intent: PlayerState.Command, getState: () -> PlayerState.State) {
            when (intent) {
                PlayerState.Command.Reset.INSTANCE -> countDownWrapper.reset()
                PlayerState.Command.Pause.INSTANCE -> countDownWrapper.pause()
                PlayerState.Command.Resume.INSTANCE -> countDownWrapper.resume()
                PlayerState.Command.Start.INSTANCE -> countDownWrapper.start()
            }
        }

        /**
         * The base executor is cancelled first, then the shared controller, so tearing down the
         * store also stops both countdowns.
         */
        override fun cancel() {
            super.cancel()
            countDownWrapper.cancel()
        }
    }

    private sealed interface Message
}
