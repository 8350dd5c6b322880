/*
 * Fills a bonus transaction details view from one TransactionDetails record and the block config.
 * On attach it hands buildAndPublish to lifecycle.startStop, so rendering follows the lifecycle
 * rather than construction. The presenter holds no state of its own, and each run builds a
 * complete ViewState from the same inputs.
 */
package pm.tech.block.payment.history.details.bonus

import formatting.DateFormatter

import app.selvara.LifecycleScope
import app.selvara.startStop

import flags.state.LifecycleBinder

import lifecycle.bridge.Lifecycle

import transactiondetails.TransactionDetailsData
import transactiondetails.TransactionDetailsItem

import pm.tech.block.payment.history.shared.TransactionDetails

internal class BonusDetailsPresenter(
    private val view: BonusDetailsView,
    private val config: BonusDetailsAppearanceConfig,
    private val transactionDetails: TransactionDetails,
    private val dateFormatter: DateFormatter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        // The base attach runs before the start/stop block is registered.
        super.attach(lifecycle)

        lifecycle.startStop { buildAndPublish() }
    }

    private fun LifecycleScope.buildAndPublish() {
        // The amount is passed through as is, while the date goes through dateFormatter with
        // DATE_FORMAT.
        view.render(
            BonusDetailsView.ViewState(
                amount = transactionDetails.amount,
                date = dateFormatter.format(
                    DATE_FORMAT,
                    transactionDetails.date
                ),
                transactionDetails = TransactionDetailsData(
                    reasonItem = transactionDetails.comment?.let {
                        // The reason row appears only when comment is non-null. An empty comment
                        // still yields a row, with an empty value.
                        TransactionDetailsItem(
                            title = config.cancellationDetailsTitle,
                            value = transactionDetails.comment ?: "",
                        )
                    },
                    // Falls back to the configured placeholder when no payment method is known
                    paymentTypeItem = TransactionDetailsItem(
                        title = config.transactionDetailsTitle,
                        value = transactionDetails.paymentMethod.orEmpty()
                            .ifEmpty { config.undefined.itemSubTitle },
                    )
                )
            )
        )
    }

    private companion object {
        /**
         * Under the usual pattern letters this gives an unpadded day, full month name, four-digit
         * year and 24-hour time.
         */
        const val DATE_FORMAT = "d MMMM yyyy, HH:mm"
    }
}
