package app.webview.regular

import app.header.content.EventSinkFactory
import ui.webview.WebContent

/**
 * The web page block's view: it shows the page it is given, and tells of the page's title once
 * loaded and of each link the user opens in the page.
 */
interface NodeParams : EventSinkFactory<NodeParams.ViewAction> {

    fun render(state: FeatureState)

    /** The page to show. */
    data class FeatureState(val content: WebContent)

    sealed interface ViewAction {
        /** The loaded page's title. */
        data class Unchanged(val title: String) : ViewAction

        /** A link opened in the page. */
        data class ProviderSelected(val url: String) : ViewAction
    }
}
