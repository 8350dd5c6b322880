/*
 * Builds a state-machine feature that loads embedded web content for a single event. Incoming
 * actions go to IntentProcessor, which turns them into ContentMessage values, some only after an
 * asynchronous api fetch. ContentReducer maps each message to a new ContentState, and the wrapper
 * exposes the resulting Feature as AdditionalContentFeature. The state starts as Loading with the
 * event id and no content type. Once the state is Finished, every later action is ignored. loadJob
 * holds the single in-flight fetch that a new load or a finish cancels.
 */
package additionalcontent

import additionalcontent.AdditionalContentFeature.ContentAction
import additionalcontent.AdditionalContentFeature.ContentState
import additional.content.api.AdditionalContentApi
import ui.CallbackExecutor
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.platform.Clock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.core.utils.sport.domain.SportAdditionalRemoteContentType
import pm.tech.network.MwResult
import ui.webview.WebContent

internal class AdditionalContentFeatureProvider(
    private val featureFactory: FeatureFactory,
    private val api: AdditionalContentApi,
    private val timeProvider: Clock,
) {
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        eventId: String,
        autoStart: Boolean = true,
    ): AdditionalContentFeature {
        // Each call builds its own IntentProcessor and reducer, so separate features never share a
        // loadJob. autoStart is passed through to the factory unchanged.
        val feature = featureFactory.create(
            name = "AdditionalContentFeature",
            initialState = ContentState.Loading(eventId, null),
            reducer = ContentReducer(),
            executor = IntentProcessor(mainContext),
            autoStart = autoStart,
        )

        return AdditionalContentFeatureWrapper(feature)
    }

    inner class IntentProcessor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<AdditionalContentFeature.ContentAction, ContentAction, ContentState, ContentMessage, Nothing>(
        mainContext = mainContext,
    ) {
        /**
         * Holds the fetch started by the latest loadContent call. It is null until the first load.
         */
        private var loadJob: Job? = null

        override fun onIntent(
            intent: ContentAction,
            getState: () -> ContentState,
        ) {
            // Finished is terminal. Any action that arrives after it is dropped, so nothing can
            // restart loading.
            if (getState() is ContentState.Finished) return

            when (intent) {
                // SetLoading keeps the eventId but clears the content type. A SetReload that
                // follows does nothing until a SetContentInfo supplies a type again.
                ContentAction.SetLoading -> sendMessage(
                    ContentMessage.SetContentLoading(
                        getState().eventId,
                        null
                    )
                )

                is ContentAction.SetContentInfo -> {
                    loadContent(getState().eventId, intent.contentType)
                }

                is ContentAction.SetContentFinished -> {
                    // The fetch is cancelled first because its messages go straight to the
                    // reducer. The guard above checks only actions, so a late result could
                    // otherwise turn Finished back into Loaded or Error.
                    loadJob?.cancel()
                    sendMessage(ContentMessage.SetContentFinnished)
                }

                ContentAction.SetReload -> handleRetry(getState)
            }
        }

        /**
         * Loading is emitted with the content type before the fetch starts, so the type is already
         * stored in state when handleRetry later needs it.
         */
        private fun loadContent(eventId: String, contentType: SportAdditionalRemoteContentType) {
            sendMessage(ContentMessage.SetContentLoading(eventId, contentType))
            // Cancelling the previous fetch means that when loads overlap, an older response
            // cannot overwrite the state set by a newer request.
            loadJob?.cancel()
            loadJob = scope.launch {
                val response = api.fetchAdditionalContent(eventId, contentType.value)
                // Only the first item of the response is shown
                val result = when (response) {
                    is MwResult.SuccessResult -> MwResult.SuccessResult(response.result.contentList.firstOrNull())

                    is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
                }
                // Example: a response with three items shows only the first item's link, height
                // and width. A success with an empty contentList gives a null item, so it ends in
                // Error rather than Loaded.
                if (result is MwResult.SuccessResult) {
                    val item = result.result
                    if (item == null) {
                        sendMessage(ContentMessage.SetContentError)
                        return@launch
                    }
                    sendMessage(
                        ContentMessage.SetContentLoaded(
                            iframeLink = item.iframeLink,
                            height = item.height,
                            width = item.width,
                        )
                    )
                }
                // The error details from the response are dropped; the state records only that
                // loading failed.
                if (result is MwResult.ErrorResult) {
                    sendMessage(ContentMessage.SetContentError)
                }
            }
        }

        private fun handleRetry(getState: () -> ContentState) {
            val state = getState()
            val eventId = state.eventId
            // The state starts with a null content type, so a retry before any SetContentInfo
            // returns without loading.
            val currentContentType = state.contentType ?: return
            loadContent(eventId, currentContentType)
        }
    }


    inner class ContentReducer : Reducer<ContentState, ContentMessage> {
        /**
         * Only SetContentLoading replaces the eventId and content type. The other messages keep
         * the current ones, so retry and finish still know which event and type were last
         * requested.
         */
        override fun ContentState.reduce(msg: ContentMessage): ContentState {
            // For Loaded, the WebContent key is the clock time at reduction. Two successful loads
            // of the same link therefore carry different keys.
            return when (msg) {
                is ContentMessage.SetContentLoading -> ContentState.Loading(
                    msg.eventId,
                    msg.contentType
                )

                is ContentMessage.SetContentLoaded -> ContentState.Loaded(
                    eventId = eventId,
                    contentType = contentType,
                    webContent = WebContent.UrlContent(
                        link = msg.iframeLink,
                        key = timeProvider.currentTimeMillis(),
                    ),
                    width = msg.width,
                    height = msg.height
                )

                is ContentMessage.SetContentError -> ContentState.Error(
                    eventId,
                    contentType,
                )

                is ContentMessage.SetContentFinnished -> ContentState.Finished(
                    eventId,
                    contentType,
                )
            }
        }
    }

    /**
     * Internal messages that IntentProcessor sends and ContentReducer turns into the next
     * ContentState.
     */
    sealed interface ContentMessage {
        data class SetContentLoading(
            val eventId: String,
            val contentType: SportAdditionalRemoteContentType?,
        ) : ContentMessage

        data class SetContentLoaded(
            val iframeLink: String,
            val height: Int,
            val width: Int,
        ) : ContentMessage

        data object SetContentError : ContentMessage
        data object SetContentFinnished : ContentMessage
    }

    /**
     * Every Feature member is delegated to the created feature through "by", so the wrapper only
     * adds the AdditionalContentFeature type.
     */
    private class AdditionalContentFeatureWrapper(
        feature: Feature<AdditionalContentFeature.ContentAction, AdditionalContentFeature.ContentState, Nothing>,
    ) : AdditionalContentFeature, Feature<AdditionalContentFeature.ContentAction, AdditionalContentFeature.ContentState, Nothing> by feature
}
