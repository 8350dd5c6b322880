/*
 * Declares the view contract for a balance block: it receives a state of three balance rows plus
 * deposit and withdraw buttons, and builds event sinks keyed by a closed set of item kinds.
 * BalanceInfoViewState adds alias getters that carry the same names ViewState uses, so code
 * written against those names can read either shape.
 */
package pm.tech.block.balance_info

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface BalanceInfoContract : EventSink<BalanceInfoContract.BalanceInfoViewState>, EventSinkFactory<BalanceInfoContract.BalanceItemType> {

    /**
     * The rows and buttons as the presenter builds them: total always, bonus and available only
     * when shown, withdraw only when configured.
     */
    data class BalanceInfoViewState(
        val total: BalanceItemView,
        val bonus: BalanceItemView?,
        val available: BalanceItemView?,
        val deposite: ButtonEntity,
        val withdraw: ButtonEntity?,
    ) {
        /**
         * Each alias returns its backing property unchanged, so the bonus row, the available row
         * and withdraw stay null when absent.
         */
        val totalBalanceItem get() = total
        val bonusItem get() = bonus
        val availableItem get() = available
        val depositBtn get() = deposite
        val withdrawBtn get() = withdraw

        data class BalanceItemView(
            val title: String,
            val trailingDrawable: ImageSource,
            val leadingDrawable: ImageSource,
            val amount: String,
        ) {
            /**
             * The safe casts give null whenever a drawable is an ImageSource other than Icon, even
             * though the backing fields are non-null; startIcon reads trailingDrawable.
             */
            val leadingIcon get() = leadingDrawable as? ImageSource.Icon
            val startIcon get() = trailingDrawable as? ImageSource.Icon
            val value get() = amount
        }
    }

    /**
     * Every kind is a data-less object, so each is a singleton and compares by identity in when
     * branches.
     */
    sealed class BalanceItemType {
        object TotalBalance : BalanceItemType()
        object Bonus : BalanceItemType()
        object Available : BalanceItemType()
        object Deposit : BalanceItemType()
        object Withdraw : BalanceItemType()
    }

    data class ViewState(
        val totalBalanceItem: Item,
        val bonusItem: Item?,
        val availableItem: Item?,
        val depositBtn: ButtonEntity,
        val withdrawBtn: ButtonEntity?
    ) {

        /**
         * Unlike BalanceItemView, leadingIcon here is a non-null Icon and only startIcon may be
         * absent.
         */
        data class Item(
            val startIcon: ImageSource.Icon?,
            val leadingIcon: ImageSource.Icon,
            val title: String,
            val value: String
        )
    }
}
