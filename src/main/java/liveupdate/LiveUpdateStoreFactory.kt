/*
 * Builds the live-update store and defines its executor and reducer as inner classes, so both read
 * the factory's playback controller. Incoming MarketsEvent intents reach the executor, which turns
 * them into LiveUpdateMessage values through sendMessage. The reducer folds each message into a
 * new ViewState. For status and markets-loaded intents, the executor compares the state before and
 * after the message. It then either cancels the controller or passes it the live or prematch
 * interval from the args.
 */
package liveupdate

import ui.CallbackExecutor
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import countdown.PlaybackController
import kotlin.coroutines.CoroutineContext
import liveupdate.MarketsContract.MarketsEvent
import pm.tech.core.utils.sport.domain.SportEventStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class LiveUpdateStoreFactory(
    val featureFactory: FeatureFactory,
    private val countDownManager: PlaybackController,
) {
    /**
     * The default context pairs the main dispatcher with a SupervisorJob, so a failing child
     * coroutine does not cancel its siblings. Each call builds a new store with its own state.
     */
    fun createStore(
        mainContext: CoroutineContext = Dispatchers.Main.plus(SupervisorJob()),
        args: MarketsContract.Args
    ): MarketsContract {
        return LiveUpdateStoreImpl(
            factory = this,
            args = args,
            context = mainContext
        )
    }

    inner class LiveUpdateReducer : Reducer<MarketsContract.ViewState, LiveUpdateMessage> {
        override fun MarketsContract.ViewState.reduce(
            msg: LiveUpdateMessage,
        ): MarketsContract.ViewState {
            // A status update keeps the current marketsLoaded flag. isLoadingMarkets() reads that
            // flag from a Loaded state and gives false from Idle, so a status that arrives first
            // produces Loaded(status, marketsLoaded = false).
            return when (msg) {
                is LiveUpdateMessage.EventStatusLoaded -> MarketsContract.ViewState.Loaded(
                    args = args,
                    eventStatus = msg.eventStatus,
                    marketsLoaded = isLoadingMarkets()
                )
                // Reset drops both the status and the flag and returns to Idle with the same args.
                LiveUpdateMessage.Reset -> MarketsContract.ViewState.Idle(
                    args = args,
                )
                // Markets can report before any status arrives; the state then becomes Loaded with
                // an UNKNOWN status, so the flag is kept until a real status replaces it.
                LiveUpdateMessage.MarketsLoaded -> {
                    if (this is MarketsContract.ViewState.Loaded) {
                        copy(marketsLoaded = true)
                    } else {
                        MarketsContract.ViewState.Loaded(
                            args = args,
                            eventStatus = SportEventStatus.UNKNOWN,
                            marketsLoaded = true
                        )
                    }
                }
                LiveUpdateMessage.MarketsLoading -> {
                    if (this is MarketsContract.ViewState.Loaded) {
                        copy(marketsLoaded = false)
                    } else {
                        MarketsContract.ViewState.Loaded(
                            args = args,
                            eventStatus = SportEventStatus.UNKNOWN,
                            marketsLoaded = false
                        )
                    }
                }
            }
        }
    }
    internal inner class LiveUpdateExecutor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<MarketsEvent, Nothing, MarketsContract.ViewState, LiveUpdateMessage, Nothing>(mainContext) {
        override fun onIntent(
            intent: MarketsEvent,
            getState: () -> MarketsContract.ViewState
        ) {
            // Only the status and markets-loaded intents go through syncCountDown. The two loading
            // intents send their message directly and reset the controller only while it is
            // playing.
            when (intent) {
                is MarketsEvent.EventStatusChanged -> {
                    syncCountDown(
                        getState = getState,
                        block = {
                            sendMessage(LiveUpdateMessage.EventStatusLoaded(eventStatus = intent.eventStatus))
                        }
                    )
                }
                MarketsEvent.MarketsLoaded -> {
                    syncCountDown(
                        getState = getState,
                        block = {
                            sendMessage(LiveUpdateMessage.MarketsLoaded)
                        }
                    )
                }
                MarketsEvent.Pause -> {
                    if (countDownManager.isPlaying) {
                        countDownManager.play()
                    }
                }
                MarketsEvent.Resume -> {
                    if (countDownManager.isPlaying) {
                        countDownManager.pause()
                    }
                }
                MarketsEvent.LoadingEvent -> {
                    sendMessage(LiveUpdateMessage.Reset)
                    if (countDownManager.isPlaying) {
                        countDownManager.reset()
                    }
                }
                MarketsEvent.MarketsLoading ->{
                    sendMessage(LiveUpdateMessage.MarketsLoading)
                    if (countDownManager.isPlaying) {
                        countDownManager.reset()
                    }
                }
            }
        }

        // Restarts the countdown with the matching interval when the loaded state changes.
        private fun syncCountDown(
            getState: () -> MarketsContract.ViewState,
            block: () -> Unit,
        ) {
            // The comparison relies on getState returning the reduced state once block has sent
            // its message; reading it only afterwards would leave nothing to compare against.
            val prevState = getState()
            block.invoke()
            val newState = getState()
            // Any state that is not Loaded with an active phase cancels the controller, for
            // example Idle after a Reset or Loaded with an UNKNOWN status.
            if (newState.isPhaseStarted().not()) return countDownManager.cancel()
            // This needs markets loaded and a real state change. A repeated identical status
            // yields an equal state, so the controller is left untouched.
            if (newState.isLoadingMarkets() && prevState != newState) {
                // A live phase takes liveIntervalMs and any other active phase takes
                // prematchIntervalMs; for example, a started but not live status picks the
                // prematch interval.
                val duration = if (newState.isPhaseRunning()) {
                    newState.args.liveIntervalMs
                } else {
                    newState.args.prematchIntervalMs
                }
                countDownManager.isPositionReached(duration)
                countDownManager.setMuted(true)
            }
        }
    }

    /**
     * These are the messages passed from executor to reducer: data objects for the flag changes
     * and the reset, and a data class carrying the new status.
     */
    sealed interface LiveUpdateMessage {
        data class EventStatusLoaded(val eventStatus: SportEventStatus) : LiveUpdateMessage

        data object MarketsLoaded : LiveUpdateMessage

        data object MarketsLoading : LiveUpdateMessage

        data object Reset : LiveUpdateMessage
    }
}
