/*
 * Defines the contract between the additional content view and its presenter: the view receives
 * ViewState values (Loaded, Error, Loading or Hidden) and produces ViewIntent values, where
 * ReloadClick is the only intent.
 */
package additionalcontent

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity
import ui.webview.WebContent

interface AdditionalContentContract : EventSink<AdditionalContentContract.ViewState>, EventSinkFactory<AdditionalContentContract.ViewIntent> {

    sealed class ViewIntent {
        data object ReloadClick : ViewIntent()
    }

    sealed interface ViewState {
        data class Loaded(
            val webContent: WebContent,
            val heightPx: Float,
            val widthPx: Float,
            val criticalStatePayload: ErrorPayload,
        ) : ViewState

        data class Error(
            val errorPayload: ErrorPayload,
        ) : ViewState

        data object Loading : ViewState
        data object Hidden : ViewState

        /**
         * Groups error text and a button with a ViewIntent. ReloadClick is the only intent that
         * can fill callback.
         */
        data class ErrorPayload(
            val title: String,
            val message: String,
            val buttonEntity: ButtonEntity,
            val callback: ViewIntent,
        )
    }
}
