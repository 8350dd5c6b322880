package pm.tech.block.payment.history.details.bonus

import app.header.content.EventSink
import app.header.content.EventSinkFactory

import transactiondetails.TransactionDetailsData

internal interface BonusDetailsView : EventSink<BonusDetailsView.ViewState>, EventSinkFactory<BonusDetailsView.BonusDetailsEvent> {

    /** Shows [state]; the view keeps only the latest one. */
    fun updateState(state: ViewState)

    override fun render(state: ViewState) = updateState(state)

    /** The bonus details send no events. */
    sealed interface BonusDetailsEvent

    /**
     * The date arrives already formatted by the presenter, and the amount is shown as given.
     */
    data class ViewState(
        val amount: String,
        val date: String,
        val transactionDetails: TransactionDetailsData,
    )
}
