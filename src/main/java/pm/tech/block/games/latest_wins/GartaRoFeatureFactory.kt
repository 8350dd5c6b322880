/*
 * Builds the latest-wins state machine on the shared FeatureFactory. CountdownTask sends Start and
 * then one AddLastWin each time the countdown reaches zero. GartaRoProcessor turns those actions
 * and the GenerationCommand intents into messages by calling the loader and the playback
 * controller, and Reducer folds the messages into LoadState. A load sends Loading, fills up to ten
 * wins, then sends Loaded and starts the countdown, so later rounds each prepend one win. The only
 * mutable state besides the feature is the processor's pending load job.
 */
package pm.tech.block.games.latest_wins

import countdown.PlaybackController
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import api.latestwins.LastWinsLoader
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class GartaRoFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val lastWinsLoader: LastWinsLoader,
    private val countdownManager: PlaybackController,
) {

    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        timeoutMillis: Long? = 3000,
        autoStart: Boolean = true
    ): GartaRoFeature {
        // The resolved timeout goes to both the countdown task and the processor, which uses it as
        // startTime.
        val actualTimeout = timeoutMillis ?: 3000L
        // The feature starts in LoadingState, and autoStart is passed straight through.
        val feature = featureFactory.create<
            GartaRoFeature.GenerationCommand,
            Action,
            Message,
            GartaRoFeature.LoadState,
            Nothing>(
            "GartaRoFeature",
            GartaRoFeature.LoadState.LoadingState,
            CountdownTask(actualTimeout, mainContext),
            GartaRoProcessor(mainContext, actualTimeout),
            Reducer(),
            autoStart
        )
        // Delegation exposes the generic feature as a GartaRoFeature, with state read through to
        // the underlying feature on every access.
        return object : GartaRoFeature,
            Feature<GartaRoFeature.GenerationCommand, GartaRoFeature.LoadState, Nothing> by feature {
            override val state: GartaRoFeature.LoadState
                get() = feature.state
        }
    }

    private inner class Reducer : app.feature.state.Reducer<GartaRoFeature.LoadState, Message> {
        /**
         * Loading, Loaded and ErrorState replace the state outright, while AddLatestWin only
         * changes a loaded list.
         */
        override fun GartaRoFeature.LoadState.reduce(msg: Message): GartaRoFeature.LoadState {
            val state = this
            return when (msg) {
                Message.Loading ->
                    GartaRoFeature.LoadState.LoadingState

                is Message.Loaded ->
                    GartaRoFeature.LoadState.LoadedState(msg.gartaRo)

                Message.ErrorState ->
                    GartaRoFeature.LoadState.ErrorState

                is Message.AddLatestWin -> {
                    // A win that arrives while loading or in error is dropped and the state is
                    // returned unchanged.
                    if (state is GartaRoFeature.LoadState.LoadedState) {
                        val currentList = state.gartaRo.toMutableList()
                        currentList.add(0, msg.latestWin)
                        // Only the 10 most recent wins are kept
                        val newList = currentList.take(10)
                        state.copy(gartaRo = newList)
                    } else {
                        state
                    }
                }
            }
        }
    }

    private sealed class Message {
        data object Loading : Message()
        data class Loaded(val gartaRo: List<GartaRoFeature.LoadState.LoadedState.LatestWin>) :
            Message()

        data object ErrorState : Message()
        data class AddLatestWin(val latestWin: GartaRoFeature.LoadState.LoadedState.LatestWin) :
            Message()
    }


    private sealed class Action {
        data object Start : Action()
        data object AddLastWin : Action()
    }



    private inner class CountdownTask(
        private val timeoutMillis: Long,
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<Action>(mainContext) {

        /**
         * The collector is launched before Start is sent, so it is already listening when the
         * first load starts the countdown.
         */
        override fun invoke() {
            countdownManager.isPositionReached(timeoutMillis)
            countdownManager.setMuted(false)
            scope.launch {
                countdownManager.getState().collect { state ->
                    // Countdown finished: add a new win and start the next round
                    if (state == 0L) {
                        // After each zero the countdown is restarted, which repeats the
                        // add-one-win cycle until the scope is cancelled.
                        send(Action.AddLastWin)
                        countdownManager.start(null)

                    }
                }
            }
            // Start reaches the processor's onAction and triggers the first load.
            send(Action.Start)
        }
    }

    private inner class GartaRoProcessor(
        mainContext: CoroutineContext,
        private val startTime: Long,
    ) :
        CallbackExecutor<GartaRoFeature.GenerationCommand, Action, GartaRoFeature.LoadState, Message, Nothing>(
            mainContext
        ) {

        private fun processAction(
            action: Action,
            state: () -> GartaRoFeature.LoadState
        ) {
            when (action) {
                Action.Start -> {
                    restartCountdown()
                }

                Action.AddLastWin -> {
                    // A null from nextWin sends nothing, so the list stays as it is for that
                    // round.
                    val lastWin = lastWinsLoader.nextWin()
                    if (lastWin != null) {
                        sendMessage(Message.AddLatestWin(lastWin))
                    }
                }
            }
        }

        private fun processIntent(
            intent: GartaRoFeature.GenerationCommand,
            state: () -> GartaRoFeature.LoadState
        ) {
            when (intent) {
                is GartaRoFeature.GenerationCommand.ReloadGeneration -> {
                    // A non-forced reload does nothing unless the last load failed, so a loaded or
                    // loading list is kept.
                    if (intent.isForced || state() is GartaRoFeature.LoadState.ErrorState) {
                        restartCountdown()
                    }
                }

                GartaRoFeature.GenerationCommand.PauseGeneration -> {
                    if (countdownManager.isPlaying()) {
                        countdownManager.play()
                    }
                }

                is GartaRoFeature.GenerationCommand.ResumeGeneration ->
                    if (state() is GartaRoFeature.LoadState.LoadedState) {
                        // With the default timeout of 3000 this gives 5000 − 3000 = 2000, and with
                        // a timeout of 6000 the result is clamped to 0. Without a start delay,
                        // null is passed.
                        val resumeFrom = if (intent.withStartDelay) {
                            (5000 - startTime).coerceAtLeast(0L)
                        } else null
                        countdownManager.start(resumeFrom)

                    }


            }

        }

        /**
         * Only one load may be pending at a time. Each restart cancels the previous job so that a
         * stale result cannot overwrite a newer one.
         */
        private var countdownJob: Job? = null

        private fun restartCountdown() {
            // Loading is sent before the request so the state leaves any earlier list or error
            // first.
            this.sendMessage(Message.Loading)

            countdownJob?.cancel()
            if (countdownManager.isPlaying()) {
                countdownManager.play()
            }
            countdownJob = scope.launch {
                when (val result = lastWinsLoader.load()) {
                    is MwResult.SuccessResult -> {
                        // Up to ten wins are pulled, and nulls are removed. For example, four
                        // non-null results give a Loaded list of four.
                        val items = (1..10).map {
                            lastWinsLoader.nextWin()
                        }.filterNotNull()
                        // An empty result counts as an error and the countdown is not started, so
                        // no further wins are added until a reload.
                        if(items.isEmpty()) {
                            sendMessage(Message.ErrorState)
                        } else {
                            sendMessage(Message.Loaded(items))
                            // The countdown starts only after Loaded is sent, so its AddLatestWin
                            // messages arrive in the loaded state.
                            countdownManager.start(null)
                        }

                    }

                    is MwResult.ErrorResult -> {
                        sendMessage(Message.ErrorState)
                    }
                }
            }
        }

        override fun onAction(
            action: Action,
            state: () -> GartaRoFeature.LoadState
        ) {
            processAction(action, state)
        }

        override fun onIntent(
            intent: GartaRoFeature.GenerationCommand,
            state: () -> GartaRoFeature.LoadState
        ) {
            processIntent(intent, state)
        }
    }
}
