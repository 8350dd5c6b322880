/*
 * Drives a place-button view from a jalvedor feature. Jalvedor state is mapped to a list of
 * adapted buttons, and each button carries the click event that decides where a tap goes. View
 * clicks become jalvedor or outcome commands or navigation effects, and jalvedor events become
 * toasts. Nothing runs until attach registers onStartStop with the lifecycle, and that scope then
 * holds three subscriptions. All button looks and toast texts come from the appearance config.
 */
package app.jalvedor.placebutton

import app.amounts.CurrencyFormatter
import app.jalvedor.JalvedorContract
import app.jalvedor.outcome.OutcomeOperation
import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import flags.state.LifecycleBinder
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.block.jalvedor.full.buttons.JalvedorPlaceButtonAppearanceConfig
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.mutateDefaultBtn

/**
 * Turns jalvedor state into the list of buttons shown, routes button clicks to the jalvedor and
 * outcome features or to navigation, and shows toasts for bet placement effects.
 */
internal class PlaceButtonPresenter(
    private val jalvedorFeature: JalvedorContract,
    private val outcomesFeature: OutcomeOperation,
    private val view: JalvedorPlaceButtonView,
    private val config: JalvedorPlaceButtonAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val amountFormatter: CurrencyFormatter,
    private val toastDispatcher: ToastHost
) : LifecycleBinder {

    /**
     * Uses the currency-symbol form, and both the subtitle and the label variant of the place
     * button go through here.
     */
    private fun formatAmount(amount: Double): String =
        amountFormatter.format2(amount, CurrencyFormatter.CurrencyType.SymbolType)

    /**
     * All three subscriptions share the scope handed in by startStop, so they begin and end
     * together.
     */
    private fun onStartStop(scope: LifecycleScope) {
        handleNavigationEvents(scope)
        handleOutcomeEvents(scope)
        handleToastEvents(scope)
    }

    /**
     * Picks the bet-now config by case. With no amount it stays unchanged. With amountAsSubtitle
     * it becomes a Double button carrying the amount as subtitle, and otherwise the amount is
     * appended to the label. The lambda receives the config as ButtonConfig.Default. Every variant
     * fires PlaceBetClick, so taps all end in a PlaceBet action.
     */
    private fun createPlaceButton(
        amount: Double? = null,
        amountAsSubtitle: Boolean = false,
        state: ButtonState = ButtonState.Enabled
    ): JalvedorPlaceButtonView.State.Loaded.JalvedorButton {
        val entity = when {
            amount == null -> config.betNowButton
            amountAsSubtitle -> config.betNowButton.mutateDefaultBtn { withDoubleAmount(amount, this) }
            else -> config.betNowButton.mutateDefaultBtn { withAmountLabel(amount, this) }
        }
        return JalvedorPlaceButtonView.State.Loaded.JalvedorButton(
            buttonAdapter.adapt(entity, state), JalvedorPlaceButtonView.Event.PlaceBetClick
        )
    }

    /**
     * Copies only id, text and style from the default button and puts the formatted amount in the
     * subtitle, leaving the title text unchanged.
     */
    private fun withDoubleAmount(amount: Double, b: ButtonConfig.Default): ButtonConfig =
        ButtonConfig.Double(
            id = b.id,
            text = b.text,
            style = b.style,
            subtitle = formatAmount(amount)
        )

    /**
     * Example: text "Bet now" with amount 12.5 gives "Bet now", then one space, then the
     * currency-formatted 12.5.
     */
    private fun withAmountLabel(amount: Double, b: ButtonConfig.Default): ButtonConfig =
        b.copy(text = "${b.text} ${formatAmount(amount)}")

    /**
     * Loading is checked before Disabled, so isLoading = true with isDisabled = true gives
     * Loading. A Calculating jalvedor shows a spinner while recalculating and a disabled button
     * otherwise.
     */
    private fun resolveState(isLoading: Boolean = false, isDisabled: Boolean = false): ButtonState = when {
        isLoading -> ButtonState.Loading
        isDisabled -> ButtonState.Disabled
        else -> ButtonState.Enabled
    }

    /**
     * Fires DeleteInactiveClick, which the click collector turns into the outcome Pending command.
     */
    private fun secondaryButtonState(state: ButtonState): JalvedorPlaceButtonView.State.Loaded.JalvedorButton =
        JalvedorPlaceButtonView.State.Loaded.JalvedorButton(
            buttonAdapter.adapt(config.deleteInactiveButton, state),
            JalvedorPlaceButtonView.Event.DeleteInactiveClick
        )

    /**
     * Fires DepositClick, which the click collector turns into navigation through the deposit
     * config's action.
     */
    private fun primaryButtonState(state: ButtonState): JalvedorPlaceButtonView.State.Loaded.JalvedorButton =
        JalvedorPlaceButtonView.State.Loaded.JalvedorButton(
            buttonAdapter.adapt(config.depositButton, state),
            JalvedorPlaceButtonView.Event.DepositClick
        )

    /**
     * Collects every click the view emits. Deposit and login emit the action from their own button
     * config and do nothing when that action is null. Delete-inactive, accept-changes and
     * place-bet become commands to the features and never navigate.
     */
    private fun handleNavigationEvents(scope: LifecycleScope) = scope.collect(view.callbackFlow()) { event ->
        when (event) {
            JalvedorPlaceButtonView.Event.DeleteInactiveClick -> outcomesFeature.accept(OutcomeOperation.OutcomeCommand.Pending)
            JalvedorPlaceButtonView.Event.DepositClick -> config.depositButton.action?.let {
                navigationDispatcher.emit(it.createAction())
            }

            JalvedorPlaceButtonView.Event.AcceptChangesClick -> jalvedorFeature.accept(JalvedorContract.JalvedorAction.AcceptChanges)
            JalvedorPlaceButtonView.Event.PlaceBetClick -> jalvedorFeature.accept(JalvedorContract.JalvedorAction.PlaceBet)
            JalvedorPlaceButtonView.Event.LoginClick -> config.loginButton.action?.let {
                navigationDispatcher.emit(it.createAction())
            }
        }
    }

    /**
     * Each jalvedor state is mapped to a full view state, so the view gets the whole button list
     * again on every change.
     */
    private fun handleOutcomeEvents(scope: LifecycleScope) {
        // The jalvedor feature's state flow is mapped through buttonViewState and bound to the
        // view within this scope, so the bindings stop with the scope.
        val bettingStates = jalvedorFeature.toStateFlow()

        scope.bind(
            bettingStates
                .map { buttonViewState(it) },
            view,
        )
    }

    /**
     * Collects one-shot events. BetPlaced shows an accent root toast with the success title.
     * FailedToPlaceBet and PlaceBetError show default screen toasts, the first with the declined
     * title and the second with the event's own message. Switch and freebet failures and any other
     * event are ignored.
     */
    private fun handleToastEvents(scope: LifecycleScope) = scope.collect(jalvedorFeature.toFlow()) { event ->
        when (event) {
            JalvedorContract.JalvedorEvent.BetPlaced ->
                toastDispatcher.show(
                    ToastHost.Toast.RootToast(
                        type = ToastHost.Toast.ToastType.AccentType,
                        message = config.successStateTitle
                    )
                )
            JalvedorContract.JalvedorEvent.FailedToPlaceBet ->
                toastDispatcher.show(
                    ToastHost.Toast.ScreenToast(
                        type = ToastHost.Toast.ToastType.DefaultType,
                        message = config.declinedStateTitle
                    )
                )
            is JalvedorContract.JalvedorEvent.PlaceBetError ->
                toastDispatcher.show(
                    ToastHost.Toast.ScreenToast(
                        type = ToastHost.Toast.ToastType.DefaultType,
                        message = event.message
                    )
                )
            JalvedorContract.JalvedorEvent.FailedToSwitchBetType -> Unit
            JalvedorContract.JalvedorEvent.FreebetEnablingFailed -> Unit
            else -> Unit
        }
    }

    /**
     * Empty and Loading share the loading view, and FailedToLoad hides the block. Loaded picks
     * buttons by the ButtonMode from toButtonState, and isCalculatingJalvedor feeds the loading
     * flag of every button in every mode.
     */
    private fun buttonViewState(state: JalvedorContract.JalvedorState): JalvedorPlaceButtonView.State =
        when (state) {
            is JalvedorContract.JalvedorState.Empty,
            is JalvedorContract.JalvedorState.Loading -> JalvedorPlaceButtonView.State.Loading

            is JalvedorContract.JalvedorState.FailedToLoad -> JalvedorPlaceButtonView.State.Hidden

            is JalvedorContract.JalvedorState.Loaded -> {
                JalvedorPlaceButtonView.State.Loaded(
                    when (val buttonState = state.toButtonState()) {
                        // Only the accept-changes button is shown in this mode, so no
                        // PlaceBetClick can fire until the state leaves it.
                        ButtonMode.AcceptChanges -> persistentListOf(
                            JalvedorPlaceButtonView.State.Loaded.JalvedorButton(
                                buttonEntity = buttonAdapter.adapt(config.acceptChangesButton, resolveState(isLoading = state.isCalculatingJalvedor)),
                                event = JalvedorPlaceButtonView.Event.AcceptChangesClick
                            )
                        )

                        is ButtonMode.Calculating -> persistentListOf(
                            createPlaceButton(state = resolveState(isLoading = state.isCalculatingJalvedor, isDisabled = true))
                        )

                        is ButtonMode.Amount -> persistentListOf(
                            createPlaceButton(buttonState.amount, state = resolveState(isLoading = state.isCalculatingJalvedor))
                        )
                        is ButtonMode.AmountWithPrimary -> persistentListOf(
                            primaryButtonState(resolveState(state.isCalculatingJalvedor)),
                            createPlaceButton(amountAsSubtitle = true, amount = buttonState.amount, state = resolveState(isLoading = state.isCalculatingJalvedor))
                        )
                        is ButtonMode.Login -> persistentListOf(
                            JalvedorPlaceButtonView.State.Loaded.JalvedorButton(
                                buttonEntity = buttonAdapter.adapt(config.loginButton, resolveState(isLoading = state.isCalculatingJalvedor)),
                                event = JalvedorPlaceButtonView.Event.LoginClick
                            )
                        )
                        is ButtonMode.Primary -> persistentListOf(
                            primaryButtonState(resolveState(state.isCalculatingJalvedor))
                        )
                        // Secondary shows just the delete-inactive button. For FreeBet below, a
                        // free bet that is not enabled is disabled, yet it still shows Loading
                        // while calculating, because resolveState checks loading first.
                        ButtonMode.Secondary -> persistentListOf(
                            secondaryButtonState(resolveState(state.isCalculatingJalvedor))
                        )
                        is ButtonMode.FreeBet -> persistentListOf(
                            JalvedorPlaceButtonView.State.Loaded.JalvedorButton(
                                buttonEntity = buttonAdapter.adapt(config.placeFreeBetButton, resolveState(isLoading = state.isCalculatingJalvedor, isDisabled = !buttonState.enabled)),
                                event = JalvedorPlaceButtonView.Event.PlaceBetClick
                            )
                        )
                    }
                )
            }
        }

    /**
     * super.attach runs before onStartStop is registered, and startStop runs onStartStop with the
     * lifecycle scope as its receiver.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop { onStartStop(this) }
    }
}
