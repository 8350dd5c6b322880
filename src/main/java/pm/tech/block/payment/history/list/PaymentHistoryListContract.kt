/*
 * Defines the contract between the payment history list and its screen: the states the screen can
 * show, the actions it can send back and the row types of a loaded list.
 */
package pm.tech.block.payment.history.list

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import pm.tech.block.payment.history.shared.TypePayment

/**
 * States flow in through the EventSink side and actions flow out through the EventSinkFactory
 * side.
 */
interface PaymentHistoryListContract : EventSink<PaymentHistoryListContract.PaymentHistoryListState>, EventSinkFactory<PaymentHistoryListContract.PaymentHistoryListAction> {
    sealed class PaymentHistoryListState {
        object LoadingState : PaymentHistoryListState()

        /**
         * Empty and error states share the same fields, and the button may be null when there is
         * no action to offer.
         */
        data class EmptyState(
            val title: String,
            val message: String,
            val button: ButtonEntity?
        ) : PaymentHistoryListState()

        data class ErrorState(
            val title: String,
            val message: String,
            val button: ButtonEntity?
        ) : PaymentHistoryListState()

        /**
         * isMoreLoading lets a loaded list stay visible while a further page is being fetched.
         */
        data class LoadedState(
            val items: List<ListItem>,
            val isMoreLoading: Boolean
        ) : PaymentHistoryListState()
    }

    sealed class PaymentHistoryListAction {
        object Retry : PaymentHistoryListAction()
        object Dismiss : PaymentHistoryListAction()
        object LoadMore : PaymentHistoryListAction()
        data class ItemClick(val id: String) : PaymentHistoryListAction()
    }

    sealed class ListItem {
        data class HeaderItem(val title: String) : ListItem()

        /**
         * The isFirst and isLast flags are set by whoever builds the list and mark where the row
         * sits among its neighbours.
         */
        data class TransactionItem(
            val id: String,
            val title: String,
            val isFirst: Boolean,
            val isLast: Boolean,
            val subtitle: String,
            val amount: String,
            val typePayment: TypePayment
        ) : ListItem()
    }
}
