/*
 * Declares what the games view renders and the events it raises. It also ties this contract to a
 * sink for ViewState and a factory for ViewEvent.
 */
package pm.tech.block.games_regular

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import pm.tech.block.games_regular.discovery.TorroTia
import ui.webview.WebContent

internal interface GamesRegularContract : EventSink<GamesRegularContract.ViewState>, EventSinkFactory<GamesRegularContract.ViewEvent> {

    data class ViewState(
        val loadingState: LoadingState,
        val content: WebContent,
        val hasInternetConnection: Boolean,
        val backPressSupported: Boolean,
        val pullToRefreshSupported: Boolean,
    ) {
        data class LoadingState(
            val hasError: Boolean,
            val service: TorroTia,
            val errorTitle: String,
            val errorMessage: String,
            val button: ButtonEntity,
        ) {
            /**
             * These aliases show the error panel only when hasError is true, with the error title
             * and message as its text.
             */
            val isVisible: Boolean get() = hasError
            val title: String get() = errorTitle
            val subtitle: String get() = errorMessage
        }
    }

    sealed class ViewEvent {
        data object OnBackPressClick : ViewEvent()
        /**
         * This event and the provider redirection each carry a bare link string and differ only by
         * event type.
         */
        data class OnExternalUrlRedirection(val link: String) : ViewEvent()
        data class OnExternalProviderRedirection(val link: String) : ViewEvent()
        /**
         * Raised when the user asks to load the service again, for example from the error panel's
         * button.
         */
        data object OnServiceReloadClick : ViewEvent()
    }
}
