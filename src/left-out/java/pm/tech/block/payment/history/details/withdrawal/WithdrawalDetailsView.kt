package pm.tech.block.payment.history.details.withdrawal

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import transactiondetails.TransactionDetailsData
import transactiondetails.TransactionStatusItem

internal interface WithdrawalDetailsView :
    EventSink<WithdrawalDetailsView.ViewState>,
    EventSinkFactory<WithdrawalDetailsView.Event> {

    /**
     * A null status means the status row is not drawn.
     */
    data class ViewState internal constructor(
        val amount: String,
        val date: String,
        val status: TransactionStatusItem?,
        val transactionDetails: TransactionDetailsData,
        val buttonEntity: ButtonEntity,
    )

    /**
     * With no subclasses, observers of this view never receive an event.
     */
    sealed class Event {
        // EMPTY
    }
}
