/*
 * Declares a feature that takes ContentAction values and exposes ContentState values, with Nothing
 * as its third type parameter so it can publish no values of that kind. Every state carries the
 * event id and an optional content type, so a consumer can read them without matching the subtype.
 * Only Loaded adds the URL content and its size.
 */
package additionalcontent

import app.feature.state.Feature
import pm.tech.core.utils.sport.domain.SportAdditionalRemoteContentType
import ui.webview.WebContent

interface AdditionalContentFeature : Feature<AdditionalContentFeature.ContentAction, AdditionalContentFeature.ContentState, Nothing> {

    sealed interface ContentState {
        val eventId: String
        val contentType: SportAdditionalRemoteContentType?

        data class Loading(
            override val eventId: String,
            override val contentType: SportAdditionalRemoteContentType?
        ) : ContentState

        /**
         * Height and width are integers here; the presenter turns them into floats for the view's
         * pixel sizes.
         */
        data class Loaded(
            override val eventId: String,
            override val contentType: SportAdditionalRemoteContentType?,
            val webContent: WebContent.UrlContent,
            val height: Int,
            val width: Int
        ) : ContentState

        data class Error(
            override val eventId: String,
            override val contentType: SportAdditionalRemoteContentType?
        ) : ContentState

        data class Finished(
            override val eventId: String,
            override val contentType: SportAdditionalRemoteContentType?
        ) : ContentState
    }

    sealed interface ContentAction {
        data object SetContentFinished : ContentAction

        /**
         * The only action that carries data; its content type is non-null, though the states allow
         * null.
         */
        data class SetContentInfo(
            val contentType: SportAdditionalRemoteContentType
        ) : ContentAction

        data object SetLoading : ContentAction

        data object SetReload : ContentAction
    }
}
