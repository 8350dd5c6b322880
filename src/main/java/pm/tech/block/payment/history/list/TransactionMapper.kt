/*
 * Converts one payment response item into shared transaction details, turning the raw amount into
 * display text.
 */
package pm.tech.block.payment.history.list

import app.amounts.CurrencyFormatter
import pm.tech.block.payment.history.shared.TransactionDetails

/**
 * The currency ISO code is shown as its symbol with no sign, and failReason becomes the comment.
 */
fun PaymentsResponse.Item.toTransactionDetails(
    amountFormatter: CurrencyFormatter
) = TransactionDetails(
        id = id,
        typePayment = typePayment,
        amount = amountFormatter.format(
                amount = money,
                currencyType = CurrencyFormatter.CurrencyType.CodeAsSymbol(currencyIso),
                showSign = false
        ),
        date = createdOn,
        transactionStatus = status,
        paymentTranslation = title,
        paymentMethod = options.value,
        comment = failReason
)
