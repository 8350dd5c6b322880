/*
 * Declares the contract of the balance screen. It accepts BalanceViewState values and produces
 * BalanceEffect events through its two parent interfaces. A view state is either ready or an
 * error. A ready state holds a total line, an account block of four balance lines and the deposit
 * and withdraw buttons. An error state holds a title, a message and one button.
 */
package pm.tech.block.balance

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface BalanceScreen : EventSink<BalanceScreen.BalanceViewState>, EventSinkFactory<BalanceScreen.BalanceEffect> {
    sealed class BalanceViewState {
        /**
         * withdrawBtn is nullable, so a ready state may lack a withdraw button, while depositBtn
         * is always present.
         */
        data class ReadyState (
            val totalBalanceItem: BalanceItem,
            val accountBlockItem: AccountItem,
            val depositBtn: ButtonEntity,
            val withdrawBtn: ButtonEntity?
        ): BalanceViewState() {
            data class AccountItem(
                val title: String,
                val unsettledBets: BalanceItem,
                val pendingWithdrawBets: BalanceItem,
                val availableBalanceItem: BalanceItem,
                val availableBonusBalanceItem: BalanceItem
            )

            /**
             * Each line carries its own phase, so one ready state can mix empty, loading and
             * loaded lines.
             */
            sealed class BalanceItem {
                object EmptyItem : BalanceItem()
                data class LoadingItem(val placeholderLength: Int) : BalanceItem()
                data class LoadedItem(
                    val placeholderText: String,
                    val key: String,
                    val value: String
                ) : BalanceItem()
            }
        }

        data class ErrorState (
            val title: String,
            val message: String,
            val errorButton: ButtonEntity,
        ) : BalanceViewState()
    }

    /**
     * The effects are singletons with no payload, so only their type carries meaning.
     */
    sealed class BalanceEffect {
        object ShowEffect : BalanceEffect()
        object HideEffect : BalanceEffect()
        object RefreshEffect: BalanceEffect()
    }
}
