/*
 * Builds a notifications-counter feature through the injected FeatureFactory by wiring a
 * bootstrapper, an intent processor and a reducer. A Refresh intent starts a coroutine loop that
 * calls the loader, turns each successful MwResult into a CountLoaded message and waits between
 * calls. A Stop intent cancels that loop and resets the state to Initial. The reducer maps each
 * message straight to a state, so every successful poll replaces the previous count. The polling
 * job is kept on the EvviDexFeature instance, so every feature it creates shares that job.
 */
package evvidex

import app.feature.state.Bootstrapper
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.mapping.Mapper
import evvidex.NotificationsCounterFeature.Intent
import evvidex.NotificationsCounterFeature.State
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import ui.ActionBatch
import ui.CallbackExecutor

class EvviDexFeature(private val featureFactory: FeatureFactory, private val notificationsCountLoader: Mapper, private val pollIntervalMillis: Long?) {
  /**
   * This value is used when pollIntervalMillis is null, giving one poll every 30 seconds.
   */
  private val defaultPollIntervalMillis = 30000L

  private var countJob: Job? = null

  fun createFeature(autoStart: Boolean = true, mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()): NotificationsCounterFeature {
    return EvviDexFeatureImpl(
        mainContext = mainContext,
        autoStart = autoStart
    )
  }

  sealed class Message {
    data object ToInitialState: Message()
    class CountLoaded(val count: Int): Message()
  }

  class StateFeature: Bootstrapper<Unit> by ActionBatch(Unit)

  inner class Reducer: app.feature.state.Reducer<State, Message> {
    override fun State.reduce(msg: Message): State {
      return when(msg) {
        is Message.CountLoaded -> {
          State.Loaded(msg.count)
        }
        is Message.ToInitialState -> {
          State.Initial
        }
      }
    }
  }

  inner class IntentProcessor(mainContext: CoroutineContext): CallbackExecutor<Intent, Unit, State, Message, Nothing>(mainContext) {
    override fun onIntent(intent: Intent, getState: () -> State) {
      when(intent) {
        is Intent.Refresh -> {
          restartLoading()
        }
        is Intent.Stop -> {
          countJob?.cancel()
          sendMessage(Message.ToInitialState)
        }
      }
    }

    // Polls the notifications count until the job is cancelled
    private fun restartLoading() {
      // Cancelling first keeps a single polling loop, so repeated Refresh intents restart the loop
      // instead of stacking parallel ones.
      countJob?.cancel()
      countJob = scope.launch {
        while (true) {
          val count: Int? = when (val result = notificationsCountLoader.map()) {
            is MwResult.SuccessResult -> result.result
            is MwResult.ErrorResult -> null
          }
          // On an error no message is sent, so the last state stays, and the loop still waits and
          // retries.
          if (count != null) {
            sendMessage(Message.CountLoaded(count))
          }
          delay(pollIntervalMillis ?: defaultPollIntervalMillis)
        }
      }
    }
  }

  private inner class EvviDexFeatureImpl(
      mainContext: CoroutineContext,
      autoStart: Boolean
  ): NotificationsCounterFeature, Feature<Intent, State, Nothing> by featureFactory.create(
      "BrandedHeaderFactoryFeatureV2",
      State.Initial,
      StateFeature(),
      IntentProcessor(mainContext),
      Reducer(),
      autoStart) 
}
