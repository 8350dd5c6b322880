package pm.tech.block.games.launch.v2

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity
import ui.webview.WebContent

/**
 * The game's web view as the launch presenter drives it: what it shows, and the retry and link
 * events it sends.
 */
interface GameLaunchV2View : EventSink<GameLaunchV2View.WidgetState>, EventSinkFactory<GameLaunchV2View.Event> {

    fun accept(state: WidgetState)

    override fun render(state: WidgetState) = accept(state)

    sealed interface Event {
        /** The error view's button: try the launch again. */
        data object Retry : Event

        /** A link the game's page opened. */
        data class LinkClicked(val url: String) : Event
    }

    sealed interface WidgetState {
        data object Loading : WidgetState

        data class Empty(val title: String, val message: String, val button: ButtonEntity) : WidgetState

        data class Content(val webContent: WebContent) : WidgetState
    }
}
