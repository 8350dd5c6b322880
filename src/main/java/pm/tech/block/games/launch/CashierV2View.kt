package pm.tech.block.games.launch

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity
import ui.webview.WebContent

/**
 * The game's web view as the launch presenter drives it: what it shows, and the back and link
 * events it sends.
 */
interface CashierV2View : EventSink<CashierV2View.WidgetState>, EventSinkFactory<CashierV2View.Event> {

    sealed interface Event {
        /** The error view's button: try the launch again. */
        data object Back : Event

        /** A link the game's page opened. */
        data class Link(val url: String) : Event
    }

    sealed interface WidgetState {
        data object Loading : WidgetState

        data class Empty(val title: String, val subtitle: String, val button: ButtonEntity) : WidgetState {
            val message: String get() = subtitle
        }

        data class Content(val content: WebContent) : WidgetState {
            val webContent: WebContent get() = content
        }
    }
}
