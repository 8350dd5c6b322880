/*
 * Defines the account menu view's contract. As an event sink it receives ViewState lists of rows,
 * and as an event sink factory it supplies a flow of Action values for the presenter. Rows are
 * either Default rows (auth or account) or Balance rows. Each row carries its position flags.
 */
package pm.tech.block.menu.account

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface MenuAccountView : EventSink<MenuAccountView.ViewState>, EventSinkFactory<MenuAccountView.Action> {

    data class ViewState(
        val items: List<ListItem>
    ) {

        /**
         * The presenter sets these per row. For example, a lone auth row has both set to true.
         */
        sealed interface ListItem {
            val isFirst: Boolean
            val isLast: Boolean

            data class Default(
                val leadingIcon: ImageSource,
                val trailingIcon: ImageSource,
                val title: String,
                val type: DefaultItemType,
                override val isFirst: Boolean,
                override val isLast: Boolean
            ) : ListItem {

                /**
                 * AUTH rows come from the unknown status, and ACCOUNT rows from the authenticated
                 * status.
                 */
                enum class DefaultItemType {
                    AUTH, ACCOUNT
                }
            }

            /**
             * availableBalance holds text that is already formatted, not a number.
             */
            data class Balance(
                val leadingIcon: ImageSource,
                val title: String,
                val depositButton: ButtonEntity,
                val availableBalance: String,
                override val isFirst: Boolean,
                override val isLast: Boolean
            ) : ListItem
        }
    }

    /**
     * The presenter handles each action as follows: DepositAction uses the deposit button's
     * action, AccountAction the my-account item's action, BalanceAction the balance item's action,
     * and ConfigAction the auth item's action.
     */
    sealed class Action {
        object DepositAction : Action()
        object AccountAction : Action()
        object BalanceAction : Action()
        object ConfigAction : Action()
    }
}
