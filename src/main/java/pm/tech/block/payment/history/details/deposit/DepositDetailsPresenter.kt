/*
 * Builds the deposit details view state from one TransactionDetails and the appearance config,
 * then pushes that state to the view. The attach method binds showDetails to the lifecycle through
 * startStop. Every value comes from the constructor arguments, so each run of showDetails produces
 * a state built from the same inputs.
 */
package pm.tech.block.payment.history.details.deposit

import bounty.button.ButtonEntityAdapter

import lifecycle.bridge.Lifecycle

import transactiondetails.TransactionDetailsData
import transactiondetails.TransactionDetailsItem
import transactiondetails.toStatusItem

import app.selvara.startStop

import flags.state.LifecycleBinder

import pm.tech.block.payment.history.shared.TransactionDetails

import app.date.DateFormatter

internal class DepositDetailsPresenter(
    private val view: DepositDetailsView,
    private val config: DepositDetailsAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val transactionDetails: TransactionDetails,
    private val dateFormatter: DateFormatter
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop { showDetails() }
    }

    private fun showDetails() {
        val amount = transactionDetails.amount
        // The pattern gives the day without a leading zero, the full month name, a four-digit year
        // and a 24-hour time.
        val date = dateFormatter.format("d MMMM yyyy, HH:mm", transactionDetails.date)
        // The status is turned into a display item using the configured translations map.
        val transactionStatus = transactionDetails.transactionStatus.toStatusItem(config.statusTranslations)

        // A cancellation row is added only when the comment is non-null, so an empty comment still
        // gives a row with an empty value.
        val cancellation = if (transactionDetails.comment != null) {
            TransactionDetailsItem(
                title = config.cancellationDetailsTitle,
                value = transactionDetails.comment.orEmpty()
            )
        } else {
            null
        }
        val transactionDetailsItem = TransactionDetailsItem(
            title = config.transactionDetailsTitle,
            value = transactionDetails.paymentMethod.orEmpty().ifEmpty { config.undefined.itemSubTitle },
        )
        val details = TransactionDetailsData(
            reasonItem = cancellation,
            paymentTypeItem = transactionDetailsItem,
        )

        val repeatButton = buttonAdapter.adapt(config.repeatButton)

        // The amount is passed through unchanged, with no formatting.
        view.updateState(
            DepositDetailsView.ViewState(
                amount = amount,
                date = date,
                status = transactionStatus,
                transactionDetails = details,
                buttonEntity = repeatButton,
            )
        )
    }
}
