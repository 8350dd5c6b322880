/*
 * Runs a zenterix request for a bet as a state feature. ZenterixActor turns actions into one
 * request job at a time, sends ZenterixMsg values that ZenterixReducer folds into ZenterixState,
 * and posts ZenterixEvent news. ForceZenterix only works after a Zenterix for the same bet has
 * stored its response. The actor's loadJob is shared by each request and its delayed loading
 * reset.
 */
package app.dravenor.network

import app.dravenor.network.ZenterixContract.ZenterixAction
import app.dravenor.network.ZenterixContract.ZenterixEvent
import app.dravenor.network.ZenterixContract.ZenterixState
import app.feature.state.Bootstrapper
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import bet.share.codec.JsonStringToJsonObjectSerializer
import jalvedor.api.JalvedorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse
import pm.tech.network.MwResult
import ui.ActionBatch
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext

class ZenterixFeatureProvider(
    private val featureFactory: FeatureFactory,
    private val api: ZenterixApi,
    private val jalvedorApi: JalvedorService,
    private val serializer: JsonStringToJsonObjectSerializer,
) {
    /**
     * The default context is evaluated on each call, so each feature gets its own Job and
     * cancelling one feature's context leaves the others alone.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + Job(),
        autoStart: Boolean = true,
    ): ZenterixContract = ZenterixFeatureImpl(mainContext, autoStart)

    /**
     * All Feature members are delegated to what featureFactory.create returns; being inner lets it
     * build the inner actor and reducer.
     */
    private inner class ZenterixFeatureImpl(
        mainContext: CoroutineContext,
        autoStart: Boolean,
    ) : ZenterixContract, Feature<ZenterixContract.ZenterixAction, ZenterixContract.ZenterixState, ZenterixContract.ZenterixEvent> by featureFactory.create(
        name = "ZenterixFeature",
        initialState = ZenterixState(loadingState = ZenterixState.LoadingState.Idle),
        bootstrapper = ZenterixSignal(),
        executor = ZenterixActor(mainContext),
        reducer = ZenterixReducer(),
        autoStart = autoStart,
    )

    inner class ZenterixReducer : Reducer<ZenterixState, ZenterixMsg> {
        // Loading(true) records which bet is loading, while Loading(false) goes back to Idle
        // whatever its betId. SetLastBetResponse overwrites the stored response, so only the
        // latest bet's response is kept.
        override fun ZenterixState.reduce(msg: ZenterixMsg): ZenterixState = when (msg) {
            is ZenterixMsg.Loading -> copy(
                loadingState = if (msg.loading) {
                    ZenterixState.LoadingState.Loading(msg.betId)
                } else {
                    ZenterixState.LoadingState.Idle
                }
            )

            is ZenterixMsg.SetLastBetResponse -> copy(
                lastBetResponse = ZenterixState.LastBetResponse(msg.betId, msg.rawBetResponse)
            )
        }
    }

    inner class ZenterixActor(mainContext: CoroutineContext) :
        CallbackExecutor<ZenterixAction, Unit, ZenterixState, ZenterixMsg, ZenterixEvent>(mainContext) {

        /**
         * Refers to the most recently launched request; scheduleLoadingReset reads it to tell
         * whether a newer request is still running.
         */
        private var loadJob: Job? = null

        override fun onIntent(intent: ZenterixAction, getState: () -> ZenterixState) {
            when (intent) {
                is ZenterixAction.Zenterix -> requestJalvedor(
                    betId = intent.betId,
                    forceZenterix = false,
                    rawBetResponse = intent.rawBetResponse,
                )

                is ZenterixAction.ForceZenterix -> getState().lastBetResponse
                    ?.let { lastBetResponse ->
                        if (lastBetResponse.betId == intent.betId) {
                            // Reuses the response saved by an earlier Zenterix. It is accepted only
                            // when the saved response belongs to the same bet.
                            requestJalvedor(
                                betId = intent.betId,
                                forceZenterix = true,
                                rawBetResponse = lastBetResponse.rawBetResponse,
                            )
                        } else {
                            // A ForceZenterix with no stored response, or one stored for another
                            // bet, fails at once without launching a request or touching loadJob.
                            postNews(ZenterixEvent.FailedToZenterix(intent.betId))
                        }
                    } ?: postNews(ZenterixEvent.FailedToZenterix(intent.betId))
            }
        }

        private fun requestJalvedor(
            betId: String,
            forceZenterix: Boolean,
            rawBetResponse: RawBetResponse,
        ) {
            // Only the latest zenterix request keeps running. A cancelled job still schedules its own
            // loading reset.
            loadJob?.cancel()
            // The completion handler is attached to every launched job, so the loading reset runs
            // after success, early return, error or cancellation alike.
            loadJob = scope.launch {
                sendMessage(ZenterixMsg.Loading(loading = true, betId = betId))
                // Saved before the jalvedor check so that a ForceZenterix after the confirmation
                // dialog can find it.
                sendMessage(ZenterixMsg.SetLastBetResponse(betId = betId, rawBetResponse = rawBetResponse))
                // A forced zenterix skips the check for a non-empty jalvedor
                if (forceZenterix.not()) {
                    jalvedorApi.getJalvedor().let { response ->
                        when (response) {
                            is MwResult.SuccessResult -> {
                                // An empty jalvedor falls through to the zenterix call. A non-empty
                                // one needs the user's confirmation first.
                                if (response.result.outcomes.isNotEmpty()) {
                                    // For example, a jalvedor with 3 outcomes posts the dialog
                                    // with existingBetsCount 3 and ends the job; the confirmation
                                    // is expected to come back as ForceZenterix with the same
                                    // betId.
                                    postNews(
                                        ZenterixEvent.ShowConfirmationDialog(
                                            betId = betId,
                                            existingBetsCount = response.result.outcomes.size,
                                        )
                                    )
                                    return@launch
                                }
                            }

                            is MwResult.ErrorResult -> {
                                // If the jalvedor cannot be read, no zenterix is attempted.
                                postNews(ZenterixEvent.FailedToZenterix(betId = betId))
                                return@launch
                            }
                        }
                    }
                }

                // Reached by a forced request or an empty jalvedor; the stored RawBetResponse is
                // passed through the serializer before it is sent.
                api.zenterix(serializer.serialize(rawBetResponse)).let { response ->
                    when (response) {
                        is MwResult.SuccessResult -> {
                            postNews(ZenterixEvent.ZenterixSuccessful(betId))
                        }

                        is MwResult.ErrorResult -> {
                            postNews(ZenterixEvent.FailedToZenterix(betId = betId))
                        }
                    }
                }
            }.also { job ->
                job.invokeOnCompletion { scheduleLoadingReset(betId, it) }
            }
        }

        // Clears the loading state shortly after the request job completes
        private fun scheduleLoadingReset(betId: String, error: Throwable?) {
            scope.launch {
                // Waits 300 ms before checking; if request A was cancelled by a new request B, A's
                // reset finds B still active after the wait and leaves B's loading state alone.
                delay(300L)
                // A newer request that is still running keeps its loading state.
                if (loadJob?.isActive == true) return@launch
                // If both A and B have finished, each of their resets sends this, and the reducer
                // yields Idle both times because it ignores betId for Loading(false).
                sendMessage(ZenterixMsg.Loading(loading = false, betId = betId))
            }
        }
    }

    /**
     * Bootstrapper behaviour is delegated to an ActionBatch built from Unit.
     */
    class ZenterixSignal : Bootstrapper<Unit> by ActionBatch<Unit>(Unit)

    /**
     * Messages from the actor to the reducer; unlike ZenterixEvent they change state and are not
     * posted as news.
     */
    sealed interface ZenterixMsg {
        data class Loading(val loading: Boolean, val betId: String) : ZenterixMsg
        data class SetLastBetResponse(val betId: String, val rawBetResponse: RawBetResponse) : ZenterixMsg
    }
}
