package pm.tech.block.payment.history.details.bonus

import app.header.content.EventSink
import app.header.content.EventSinkFactory

import transactiondetails.TransactionDetailsData

internal interface BonusDetailsView : EventSink<BonusDetailsView.ViewState>, EventSinkFactory<Nothing> {

    /**
     * The date arrives already formatted by the presenter, and the amount is shown as given.
     */
    internal data class ViewState(
        val amount: String,
        val date: String,
        val transactionDetails: TransactionDetailsData,
    )
}
