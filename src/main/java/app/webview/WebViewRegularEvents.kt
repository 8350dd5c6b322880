package app.webview

import app.header.content.EventSinkFactory
import ui.webview.WebContent

/** The web view block's view: the page it shows, and the links and titles the page gives. */
interface WebViewRegularEvents : EventSinkFactory<WebViewRegularEvents.WebViewRegularEvent> {

    fun updateState(state: WebViewRegularState)

    data class WebViewRegularState(val content: WebContent)

    sealed interface WebViewRegularEvent {
        /** A link the page opens. */
        data class Url(val url: String) : WebViewRegularEvent

        /** The page's title. */
        data class Title(val title: String) : WebViewRegularEvent
    }
}
