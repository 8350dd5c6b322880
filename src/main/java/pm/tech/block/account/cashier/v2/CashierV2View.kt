/*
 * Defines the contract between the cashier block's presenter and its UI. States come in through
 * render, which forwards to updateState, and user or page actions go out as Event values through
 * the EventSinkFactory side.
 */
package pm.tech.block.account.cashier.v2

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity
import ui.webview.WebContent

interface CashierV2View : EventSinkFactory<CashierV2View.Event>, EventSink<CashierV2View.State> {

    /** Shows [state]; the view keeps only the latest one. */
    fun updateState(state: State)

    override fun render(state: State) = updateState(state)

    sealed class Event {
        data object Reload : Event()
        data object OnPaymentFinishedSuccess : Event()
        data object OnPaymentFinishedFailed : Event()
        data object OnPaymentFinishedPending : Event()
    }

    sealed class State {
        data object Loading : State()

        data class Loaded(
            val content: WebContent,
        ) : State()

        /**
         * errorButton is the action shown with the error; the implementation answers a tap on it
         * with Reload.
         */
        data class Error(val title: String, val message: String, val errorButton: ButtonEntity) :
            State()
    }
}
