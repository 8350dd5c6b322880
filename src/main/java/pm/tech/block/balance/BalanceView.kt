package pm.tech.block.balance

import bounty.button.ButtonEntity
import cancellation.Cancellable
import cancellation.Consumer
import events.EventConsumer
import events.EventSubscription
import pm.tech.block.balance.BalanceScreen.BalanceEffect
import pm.tech.block.balance.BalanceScreen.BalanceViewState
import pm.tech.block.balance.BalanceScreen.BalanceViewState.ReadyState.BalanceItem

/**
 * The balance block's view in the terms it draws: a placeholder, or the total, the account's rows
 * and the two buttons; its clicks come out as [Event]s. As a [BalanceScreen] it takes the
 * presenter's states and hands the clicks on as the presenter's effects.
 */
internal interface BalanceView : BalanceScreen {

    sealed class State {
        /** The block could not load: a tap asks for the balance again. */
        data class Placeholder(val iconUrl: String?, val iconDescription: String?, val value: String) : State()

        data class Ready(
            val total: Item,
            val accountGroup: AccountGroup,
            val depositText: String,
            val withdrawText: String?,
        ) : State() {
            data class AccountGroup(
                val title: String,
                val balance: Item,
                val bonus: Item,
                val available: Item,
                val blocked: Item,
            )

            sealed class Item {
                data class Loaded(val id: String, val title: String, val value: String) : Item()
                data class Loading(val titleLength: Int) : Item()
                object Empty : Item()
            }
        }
    }

    sealed class Event {
        object PlaceholderClick : Event()
        object DepositClick : Event()
        object WithdrawClick : Event()
    }

    fun render(state: State)

    fun subscribe(consumer: EventConsumer): EventSubscription

    override fun render(state: BalanceViewState) = render(
        when (state) {
            is BalanceViewState.ReadyState -> State.Ready(
                total = state.totalBalanceItem.toItem(),
                accountGroup = with(state.accountBlockItem) {
                    State.Ready.AccountGroup(
                        title = title,
                        balance = unsettledBets.toItem(),
                        bonus = availableBonusBalanceItem.toItem(),
                        available = availableBalanceItem.toItem(),
                        blocked = pendingWithdrawBets.toItem(),
                    )
                },
                depositText = state.depositBtn.title().orEmpty(),
                withdrawText = state.withdrawBtn?.title(),
            )
            is BalanceViewState.ErrorState -> State.Placeholder(null, state.title, state.message)
        }
    )

    /** A tap on the placeholder reloads; deposit and withdraw are the effects the presenter opens them by. */
    override fun subscribe(consumer: Consumer<BalanceEffect>): Cancellable = subscribe(EventConsumer { event ->
        consumer.accept(
            when (event) {
                Event.PlaceholderClick -> BalanceEffect.ShowEffect
                Event.DepositClick -> BalanceEffect.RefreshEffect
                Event.WithdrawClick -> BalanceEffect.HideEffect
            }
        )
    })

    private fun BalanceItem.toItem(): State.Ready.Item = when (this) {
        is BalanceItem.LoadedItem -> State.Ready.Item.Loaded(key, placeholderText, value)
        is BalanceItem.LoadingItem -> State.Ready.Item.Loading(placeholderLength)
        BalanceItem.EmptyItem -> State.Ready.Item.Empty
    }

    private fun ButtonEntity.title(): String? = when (val type = type) {
        is ButtonEntity.Type.Default -> type.title
        is ButtonEntity.Type.Double -> type.title
        is ButtonEntity.Type.Icon -> type.title
    }
}
