/*
 * Defines what the cashier web block exchanges with its logic: it receives ViewState values to
 * render and emits Event values.
 */
package pm.tech.block.account.cashier.v3

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity
import ui.webview.WebContent

interface CashierV3View : EventSink<CashierV3View.ViewState>, EventSinkFactory<CashierV3View.Event> {

    sealed interface Event {
        /**
         * Carries the URL of a link the user clicked inside the web content.
         */
        data class OnPrepare(val url: String) : Event
    }

    data class ViewState(
        val errorTitle: String,
        val errorDescription: String,
        val reloadButton: ButtonEntity,
        val content: WebContent.UrlContent
    )
}
