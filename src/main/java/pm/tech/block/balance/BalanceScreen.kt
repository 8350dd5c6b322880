package pm.tech.block.balance

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

internal interface BalanceScreen : EventSink<BalanceScreen.BalanceViewState>, EventSinkFactory<BalanceScreen.BalanceEffect> {
    sealed class BalanceViewState {
        /**
         * depositBtn is always set, while withdrawBtn may be null.
         */
        data class Ready (
            val totalBalanceItem: BalanceItem,
            val accountItem: AccountItem,
            val depositBtn: ButtonEntity,
            val withdrawBtn: ButtonEntity?
        ): BalanceViewState() {
            data class AccountItem(
                val title: String,
                val unsettledBetsItem: BalanceItem,
                val pendingWithdrawBetsItem: BalanceItem,
                val availableItem: BalanceItem,
                val bonusItem: BalanceItem
            )

            /**
             * EmptyItem, Loading and Loaded let each row change on its own, apart from the rest of
             * Ready.
             */
            sealed class BalanceItem {
                object EmptyItem : BalanceItem()
                data class Loading(val labelSizeScale: Int) : BalanceItem()
                data class Loaded(
                    val title: String,
                    val testTag: String,
                    val value: String
                ) : BalanceItem()
            }
        }

        /**
         * Error carries its own reload button, so a retry can start from this state.
         */
        data class Error (
            val title: String,
            val message: String,
            val reloadBtn: ButtonEntity,
        ) : BalanceViewState()
    }

    sealed class BalanceEffect {
        object ShowEffect : BalanceEffect()
        object HideEffect : BalanceEffect()
        object RefreshEffect: BalanceEffect()
    }
}
