/*
 * Declares the payment history list contract: actions for item clicks, paging and reload, an
 * effect carrying one transaction's details, and Loading, Error and Loaded states, where Loaded
 * holds the items, next page token and paging flag.
 */
package pm.tech.block.payment.history.list

import app.feature.state.Feature
import pm.tech.block.payment.history.shared.TransactionDetails

internal interface PaymentHistoryListFeature : Feature<PaymentHistoryListFeature.Action, PaymentHistoryListFeature.State, PaymentHistoryListFeature.Effect> {
    sealed class Action {
        data class ItemClick(val id: String) : Action()
        data object LoadMore : Action()
        data object Reload : Action()
    }

    sealed class Effect {
        data class ShowTransactionDetails(val item: TransactionDetails) : Effect()
    }

    sealed class State {
        data object Error : State()
        data class Loaded(
            val nextPageToken: String?,
            val items: List<TransactionDetails>,
            val isMoreLoading: Boolean
        ) : State() {
            /**
             * True only when no page is being fetched and a next-page token exists; for example, a
             * null token gives false.
             */
            val canLoadMore = !isMoreLoading && nextPageToken != null
        }

        data object Loading : State()
    }
}
