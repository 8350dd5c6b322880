package pm.tech.block.balance_info

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface BalanceInfoContract : EventSink<BalanceInfoContract.ViewState>, EventSinkFactory<BalanceInfoContract.BalanceItemType> {

    /**
     * Each type is a singleton object, so checks compare against one shared instance.
     */
    sealed class BalanceItemType {
        object TotalBalance : BalanceItemType()
        object Bonus : BalanceItemType()
        object Available : BalanceItemType()
        object Deposit : BalanceItemType()
        object Withdraw : BalanceItemType()
    }

    /**
     * Only the total item and the deposit button are always present. The bonus item, available
     * item and withdraw button may be null.
     */
    data class ViewState(
        val totalBalanceItem: Item,
        val bonusItem: Item?,
        val availableItem: Item?,
        val depositBtn: ButtonEntity,
        val withdrawBtn: ButtonEntity?
    ) {

        data class Item(
            val startIcon: ImageSource.Icon?,
            val leadingIcon: ImageSource.Icon,
            val title: String,
            val value: String
        )
    }
}
