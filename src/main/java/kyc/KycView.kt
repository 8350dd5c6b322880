/*
 * Declares the contract for the Kyc view: the screen logic sends a ViewState in through
 * updateState, and user actions go out as KycEvent values to whoever subscribes.
 */
package kyc

import bounty.button.ButtonEntity
import app.header.content.EventSinkFactory
import ui.webview.WebContent

internal interface KycView : EventSinkFactory<KycView.KycEvent> {
    fun updateState(state: ViewState)

    data class ViewState(
        val errorTitle: String,
        val errorDescription: String,
        val reloadButton: ButtonEntity,
        val content: WebContent.UrlContent,
    )

    sealed interface KycEvent {
        data class OnPrepare(val url: String) : KycEvent
        data object OnGoBack : KycEvent
    }
}
