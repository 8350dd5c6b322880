/*
 * While the lifecycle is started, renders the offer that the confirmation feature holds as a
 * bottom sheet with a title, a description and two buttons, and handles the button clicks. The
 * right button sends the confirmation to the feature before it navigates.
 */
package cashout2

import app.amounts.CurrencyFormatter
import app.bottomsheet.BottomSheet
import app.component.param.createAction
import app.feature.state.toStateFlow
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.selvara.LifecycleScope
import app.selvara.launchOnStarted
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.jalvedor.cashout.confirmation.BottomSheetConfirmCashoutAppearanceConfig

/**
 * Shows the cash-out offer waiting for confirmation. The right button confirms it (the offer goes
 * back to the cash-out features) and runs its navigation action; the left one only navigates.
 */
internal class ConfirmCashoutPresenter(
    private val view: BottomSheet,
    private val config: BottomSheetConfirmCashoutAppearanceConfig,
    private val feature: ConfirmCashoutFeature,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val amountFormatter: CurrencyFormatter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.launchOnStarted { bindConfirmation() }
    }

    private fun LifecycleScope.bindConfirmation() {
        // States without a payload are skipped, so nothing is rendered until an offer arrives;
        // each new payload re-renders the sheet.
        collect(feature.toStateFlow().mapNotNull { it.payload }) { payload ->
            val amount = amountFormatter.format(payload.cashout, CurrencyFormatter.CurrencyType.SymbolType)
            // If the offer's amount has changed, the amount-changed text is shown. The description
            // is a format string: for "Cash out %s?", the formatted amount fills the %s.
            val description = if (payload.isCashoutChanged) config.amountChangedDescription else config.description
            view.render(
                BottomSheet.ViewState(
                    config.title,
                    description.format(amount),
                    buttonAdapter.adapt(config.leftButton),
                    buttonAdapter.adapt(config.rightButton),
                )
            )
        }
        collect(view.callbackFlow()) { event ->
            when (event) {
                // A left button without a behavior does nothing when clicked.
                BottomSheet.BottomSheetEvent.LeftButtonClick ->
                    config.leftButton.behavior?.let { navigationDispatcher.emit(it.createAction()) }

                BottomSheet.BottomSheetEvent.RightButtonClick -> {
                    // Confirmed before the sheet closes, while its feature still runs.
                    feature.accept(ConfirmCashoutFeature.ViewAction.ProviderSelected)
                    // The confirmation is sent even if the right button has no behavior; only the
                    // navigation depends on it.
                    config.rightButton.behavior?.let { navigationDispatcher.emit(it.createAction()) }
                }
            }
        }
    }
}
