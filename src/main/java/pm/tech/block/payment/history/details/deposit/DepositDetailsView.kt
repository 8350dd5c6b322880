/*
 * Defines the deposit details view contract: a caller pushes a ViewState through render, which
 * only forwards to updateState, so implementations handle state delivery in one place.
 */
package pm.tech.block.payment.history.details.deposit

import bounty.button.ButtonEntity
import transactiondetails.TransactionDetailsData
import transactiondetails.TransactionStatusItem
import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface DepositDetailsView : EventSink<DepositDetailsView.ViewState>, EventSinkFactory<Nothing> {

    /** Shows [state]; the view keeps only the latest one. */
    fun updateState(state: ViewState)

    override fun render(state: ViewState) = updateState(state)

    /**
     * status may be null; every other field must be supplied.
     */
    data class ViewState(
        val amount: String,
        val date: String,
        val status: TransactionStatusItem?,
        val transactionDetails: TransactionDetailsData,
        val buttonEntity: ButtonEntity,
    )
}
