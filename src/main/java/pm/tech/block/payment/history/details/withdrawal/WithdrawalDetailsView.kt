/*
 * Defines how the withdrawal-details presenter and view talk to each other. The presenter pushes
 * an immutable ViewState, and consumers subscribe to Event values through observe. Event has no
 * subclasses, so no event value can exist.
 */
package pm.tech.block.payment.history.details.withdrawal

import bounty.button.ButtonEntity
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import transactiondetails.TransactionDetailsData
import transactiondetails.TransactionStatusItem

internal interface WithdrawalDetailsView :
    EventSink<WithdrawalDetailsView.ViewState>,
    EventSinkFactory<WithdrawalDetailsView.Event> {

    /** Shows [state]; the view keeps only the latest one. */
    fun accept(state: ViewState)

    /**
     * Forwards render to accept, so both entry points go through one path.
     */
    override fun render(state: ViewState) = accept(state)

    /** The view's events, one subscription per consumer. */
    fun observe(consumer: Consumer<Event>): Cancellable

    /**
     * The constructor is internal, so only this module can build states. A null status makes the
     * view leave out the status row.
     */
    data class ViewState internal constructor(
        val amount: String,
        val date: String,
        val status: TransactionStatusItem?,
        val transactionDetails: TransactionDetailsData,
        val buttonEntity: ButtonEntity,
    )

    sealed class Event {
        // EMPTY
    }
}
