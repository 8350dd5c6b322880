/*
 * Builds the withdrawal-details screen state from one TransactionDetails and the appearance
 * config, then hands it to the view inside the scope that startStop opens on the lifecycle. The
 * amount is passed through unchanged, the date is formatted, the status is translated, and the
 * reason and payment rows plus the cancel button are built from config. All of these go into a
 * single ViewState, which is pushed to the view before its event flow is collected.
 */
package pm.tech.block.payment.history.details.withdrawal

import flags.state.LifecycleBinder
import bounty.button.ButtonEntityAdapter
import app.date.DateFormatter
import lifecycle.bridge.Lifecycle
import pm.tech.block.payment.history.shared.TransactionDetails
import app.view.eventsFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import transactiondetails.TransactionDetailsData
import transactiondetails.TransactionDetailsItem
import transactiondetails.toStatusItem

internal class WithdrawalDetailsPresenter(
    private val view: WithdrawalDetailsView,
    private val config: WithdrawalDetailsAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val transactionDetails: TransactionDetails,
    private val dateFormatter: DateFormatter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // presentDetails is a LifecycleScope extension, so both the state push and the event
        // collection run inside the scope startStop supplies.
        lifecycle.startStop {
            presentDetails()
        }
    }

    private fun LifecycleScope.presentDetails() {
        val amount = (transactionDetails.amount)
        // The pattern gives the day without a leading zero, the full month name, a four-digit year
        // and a 24-hour time.
        val date = dateFormatter.format(
            pattern = "d MMMM yyyy, HH:mm",
            date = transactionDetails.date,
        )

        val status = transactionDetails.transactionStatus
            .toStatusItem(config.statusTranslations)

        // The reason row exists only when comment is non-null. The payment row is always built: a
        // null or empty paymentMethod shows config.undefined.itemSubTitle instead.
        val orderDetailsData = TransactionDetailsData(
            reasonItem = transactionDetails.comment?.let { comment ->
                TransactionDetailsItem(
                    title = config.cancellationDetailsTitle,
                    value = comment,
                )
            },
            paymentTypeItem = TransactionDetailsItem(
                title = config.transactionDetailsTitle,
                value = transactionDetails.paymentMethod.orEmpty()
                    .ifEmpty { config.undefined.itemSubTitle },
            ),
        )

        // The cancel button is adapted from config on every pass, whatever the transaction status.
        val buttonEntity = buttonAdapter.adapt(config.cancelButton)
        val state = WithdrawalDetailsView.ViewState(
            amount = amount,
            date = date,
            status = status,
            transactionDetails = orderDetailsData,
            buttonEntity = buttonEntity,
        )
        view.accept(state)

        collect(view.eventsFlow()) {
            // The view emits no events that need handling
        }
    }
}
