package placeholders

import Sd.PaymentHistoryListSingletons
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Placeholder rows that lists show while their first page loads, one lambda per kind of row.
 */
object SkeletonItems {

    /** A transaction row of the payment history. */
    val transaction: @Composable LazyItemScope.(Int) -> Unit
        get() = PaymentHistoryListSingletons.itemsLambda
}
