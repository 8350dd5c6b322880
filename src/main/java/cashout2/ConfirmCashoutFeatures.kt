/*
 * Builds a confirm-cashout feature that mirrors the latest ConfirmPayload from a shared EventSink
 * into its state and, when a provider is selected, sends that payload back into the same sink.
 * PayloadCollector collects the sink's output and relays each value as a CashoutToConfirm action.
 * ConfirmCashoutActionHandler turns that action into a ConfirmPayloadChanged message, and
 * ConfirmCashoutReducer stores it in FeatureState. A ProviderSelected intent then reads the stored
 * payload and sends it.
 */
package cashout2

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import cashout2.ConfirmCashoutFeature.FeatureState
import cashout2.ConfirmCashoutFeature.ViewAction
import cashout2.ConfirmCashoutFeature.ViewAction.ProviderSelected
import cashout2.ConfirmCashoutFeatures.Action.CashoutToConfirm
import cashout2.ConfirmCashoutFeatures.Message.ConfirmPayloadChanged
import flow.ConfirmPayload
import flow.EventSink
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class ConfirmCashoutFeatures(
    private val featureFactory: FeatureFactory,
    private val cashoutEmitter: EventSink
) {

	/**
	 * The default context makes a new Job on Dispatchers.Main.immediate for each call, so each
	 * feature gets its own parent job unless the caller passes a context.
	 */
	fun createFeature(
		mainContext: CoroutineContext = Job() + Dispatchers.Main.immediate
	): ConfirmCashoutFeature = ConfirmCashoutHandle(this, mainContext)

	private class ConfirmCashoutHandle(
		features: ConfirmCashoutFeatures,
		context: CoroutineContext
	) : ConfirmCashoutFeature {

		// The collector and the handler get the same context, so their coroutines run under one
		// parent job.
		private val feature: Feature<ViewAction, FeatureState, Nothing> = features.featureFactory.create(
			"ConfirmCashoutFeature",
			FeatureState(),
			features.PayloadCollector(context),
			features.ConfirmCashoutActionHandler(context),
			features.ConfirmCashoutReducer()
		)

		override fun accept(value: ViewAction) {
			feature.accept(value)
		}

		override fun start() {
			feature.start()
		}

		override fun cancel() {
			feature.cancel()
		}

		override fun subscribe(consumer: Consumer<FeatureState>): Cancellable = feature.subscribe(consumer)

		override fun observe(consumer: Consumer<Nothing>): Cancellable = feature.observe(consumer)

		override val state: FeatureState get() = feature.state
	}

	// Forwards every payload emitted by the cashout emitter as an action.
	inner class PayloadCollector(
		context: CoroutineContext
	) : ScopedRelayHolder<Action>(context) {

		override operator fun invoke() {
			scope.launch {
				cashoutEmitter.output.collect {
					// Each value on the sink's output must be a ConfirmPayload, because any other
					// type throws ClassCastException inside this collecting coroutine.
					send(CashoutToConfirm(it as ConfirmPayload))
				}
			}
		}
	}

	inner class ConfirmCashoutActionHandler(
		context: CoroutineContext,
	) : CallbackExecutor<ViewAction, Action, FeatureState, Message, Nothing>(context) {


		override fun onAction(
			action: Action,
			getState: () -> FeatureState
		) {
			when (action) {
				is CashoutToConfirm -> {
					scope.launch {
						sendMessage(ConfirmPayloadChanged(action.confirmPayload))
					}
				}
			}
		}

		override fun onIntent(
			intent: ViewAction,
			getState: () -> FeatureState
		) {
			when (intent) {
				ProviderSelected -> {
					scope.launch {
						// If no payload has arrived yet, the selection does nothing.
						val payload = getState().payload ?: return@launch
							cashoutEmitter.send(payload)
					}
				}
			}
		}
	}

	inner class ConfirmCashoutReducer : Reducer<FeatureState, Message> {

		override fun FeatureState.reduce(
			msg: Message
		): FeatureState = when (msg) {
			is ConfirmPayloadChanged -> { withPayload(msg.payload) }
		}
	}

	sealed interface Action {
		data class CashoutToConfirm(val confirmPayload: ConfirmPayload) : Action
	}

	sealed interface Message {
		data class ConfirmPayloadChanged(val payload: ConfirmPayload): Message
	}
}
