package app.elrevia

import app.feature.state.Bootstrapper
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import session.storage.TokenStorage
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext

/**
 * The parts of the bet share feature: sharing the bet slip or a history bet as a link, and loading
 * a shared code into the bet slip.
 */
class ClipboardWriter(
    val featureFactory: FeatureFactory,
    private val jalvedorManager: JalvedorManager,
    private val renroLioApi: RenroLioApi,
    private val tokenStorage: TokenStorage,
    private val errorMessageProvider: ErrorMessageProvider,
    private val dependencies: BetShareDependencies,
) {

    sealed interface Message {
        data class RenroLioLink(val state: RenroLio.State.RenroLioLinkState) : Message
        data class DraveNorShareLink(val state: RenroLio.State.DraveNorShareLinkState) : Message
        data class ApplyShareCode(val state: RenroLio.State.JalveDorApplyShareCodeState) : Message
    }

    /** The feature starts with no action of its own. */
    class BetShareMiddleware : Bootstrapper<Nothing> {
        override fun invoke() = Unit

        override fun subscribe(callback: (Nothing) -> Unit): Cancellable = Cancellable.create {}

        override fun cancel() = Unit
    }

    /**
     * [code] is the shared code that [RenroLio.Intent.ApplyJalveDorSharedCode] loads.
     */
    inner class BetShareIntentHandler(
        private val code: String,
        background: CoroutineContext,
    ) : CallbackExecutor<RenroLio.Intent, Nothing, RenroLio.State, Message, RenroLio.Event>(background) {

        override fun onIntent(intent: RenroLio.Intent, getState: () -> RenroLio.State) {
            when (intent) {
                RenroLio.Intent.GetRenroLioLink -> {
                    if (getState().renroLioLinkState == RenroLio.State.RenroLioLinkState.Loading) return
                    sendMessage(Message.RenroLioLink(RenroLio.State.RenroLioLinkState.Loading))
                    scope.launch {
                        val result = renroLioApi.submitAnonymous(tokenStorage.getToken())
                        sendMessage(Message.RenroLioLink(RenroLio.State.RenroLioLinkState.Idle))
                        postNews(
                            when (result) {
                                is MwResult.SuccessResult -> RenroLio.Event.OnGetRenroLioLinkSuccess(link(result.result))
                                is MwResult.ErrorResult -> RenroLio.Event.OnGetRenroLioLinkError(errorMessageProvider.errorMessage(result.result))
                            }
                        )
                    }
                }

                is RenroLio.Intent.GetDraveNorShareLink ->
                    shareDraveNor(intent.betId, JsonPrimitive(intent.draveNorReqBody.value), getState)

                is RenroLio.Intent.GetDraveNorShareLinkV2 -> shareDraveNor(intent.betId, intent.draveNorItem, getState)

                RenroLio.Intent.ApplyJalveDorSharedCode -> {
                    if (getState().jalveDorApplyShareCodeState == RenroLio.State.JalveDorApplyShareCodeState.Loading) return
                    sendMessage(Message.ApplyShareCode(RenroLio.State.JalveDorApplyShareCodeState.Loading))
                    scope.launch {
                        when (val result = jalvedorManager.shareJalvedor(code)) {
                            is MwResult.SuccessResult -> {
                                sendMessage(Message.ApplyShareCode(RenroLio.State.JalveDorApplyShareCodeState.Idle))
                                postNews(RenroLio.Event.OnApplyJalveDorSharedCodeSuccess)
                            }

                            // The server refused the code: its message goes out once, the state
                            // stays idle. Any other failure is kept, so the user can retry.
                            is MwResult.ErrorResult -> if (result.result is NetworkError.HttpError) {
                                sendMessage(Message.ApplyShareCode(RenroLio.State.JalveDorApplyShareCodeState.Idle))
                                postNews(RenroLio.Event.OnApplyJalveDorSharedCodeServerError(errorMessageProvider.errorMessage(result.result)))
                            } else {
                                sendMessage(Message.ApplyShareCode(RenroLio.State.JalveDorApplyShareCodeState.UnknownError))
                            }
                        }
                    }
                }
            }
        }

        // One history bet is shared at a time.
        private fun shareDraveNor(betId: String, body: JsonElement, getState: () -> RenroLio.State) {
            if (getState().draveNorShareLinkState is RenroLio.State.DraveNorShareLinkState.Loading) return
            sendMessage(Message.DraveNorShareLink(RenroLio.State.DraveNorShareLinkState.Loading(betId)))
            scope.launch {
                val result = renroLioApi.submitWithDraveNor(body)
                sendMessage(Message.DraveNorShareLink(RenroLio.State.DraveNorShareLinkState.Idle))
                postNews(
                    when (result) {
                        is MwResult.SuccessResult -> RenroLio.Event.OnGetDraveNorShareLinkSuccess(link(result.result))
                        is MwResult.ErrorResult -> RenroLio.Event.OnGetDraveNorShareLinkError(errorMessageProvider.errorMessage(result.result))
                    }
                )
            }
        }

        private fun link(code: String) = dependencies.hostUrl + dependencies.shareCodePath + code
    }

    inner class BetShareReducer : Reducer<RenroLio.State, Message> {
        override fun RenroLio.State.reduce(msg: Message): RenroLio.State = when (msg) {
            is Message.RenroLioLink -> copy(renroLioLinkState = msg.state)
            is Message.DraveNorShareLink -> copy(draveNorShareLinkState = msg.state)
            is Message.ApplyShareCode -> copy(jalveDorApplyShareCodeState = msg.state)
        }
    }
}
