/*
 * Connects the freebet picker feature to its view while the lifecycle is started. Each feature
 * state is rebuilt into a view state with formatted amounts and description lines taken from the
 * format strings in config.itemDesc. View intents are turned into feature actions. An apply click
 * is also handled separately, so the apply button's configured action goes through the navigation
 * dispatcher alongside the ApplyFreeBet action sent to the feature.
 */
package pm.tech.block.jalvedor.freebet.picker

import app.component.param.createAction
import app.amounts.CurrencyFormatter
import app.amounts.CurrencyFormatter.CurrencyType
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import app.selvara.startStop
import bounty.button.ButtonEntityAdapter
import app.date.DateFormatter
import app.feature.state.toStateFlow
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeature.FreebetPickerAction
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeature.State
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerView.Intent
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerView.ViewState
import views.actions as callbackFlow

internal class FreebetPickerPresenter(
    private val feature: FreebetPickerFeature,
    private val view: FreebetPickerView,
    private val config: FreebetPickerAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val dateFormatter: DateFormatter,
    private val amountFormatter: CurrencyFormatter,
) : LifecycleBinder {
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Both bindings are set up inside the startStop block, so they are tied to the lifecycle's
        // started period rather than to attach itself.
        lifecycle.startStop {
            bindEvents()
            bindState()
        }
    }

    private fun LifecycleScope.bindState() {
        feature.toStateFlow()
            .map {
                // An item is marked selected only when its id equals selectedId, so an unmatched
                // id leaves nothing selected. listOfNotNull drops missing type and date labels,
                // but oddsLabel returns an empty string when both odds are null, and that empty
                // string is kept.
                ViewState(
                    title = config.title,
                    available = it.available.map { i ->
                        ViewState.Item(
                            id = i.id,
                            selected = i.id == it.selectedId,
                            amount = amountFormatter.format(i.amount, CurrencyType.CodeType),
                            information = listOfNotNull(
                                typesLabel(i),
                                dateLabel(i),
                                oddsLabel(i),
                            ),
                        )
                    },
                    applyButton = buttonAdapter.adapt(config.applyButton),
                )
            }
            .render(view)
    }

    private fun LifecycleScope.bindEvents() {
        // An apply click also runs the action configured on the apply button
        collect(view.callbackFlow) { intent ->
            when (intent) {
                is Intent.ItemSelected -> Unit
                // If the apply button has no action configured, nothing is dispatched.
                Intent.ApplyClick -> config.applyButton.action?.let { createAction(it) }?.also { navigationDispatcher.emit(it) }
            }
        }

        // This second subscription to the view's intents maps each intent to exactly one feature
        // action.
        view.callbackFlow.map {
            when (it) {
                is Intent.ItemSelected -> FreebetPickerAction.SelectItem(it.id)
                Intent.ApplyClick -> FreebetPickerAction.ApplyFreeBet
            }
        }.bindTo(feature)
    }

    /**
     * A null expiration date yields no date line. Otherwise the date is formatted with a full
     * month name, two-digit day and year, then inserted into expirationTitle.
     */
    private fun dateLabel(model: State.Item): String? = model.expirationDate?.let {
        config.itemDesc.expirationTitle.format(dateFormatter.format(pattern = "MMMM dd, yyyy", date = it))
    }

    /**
     * For example, minBetOdd 1.5 with a null maxBetOdd gives only the min line and no separator.
     * When both odds are present, the lines are joined by the separator padded with spaces.
     */
    private fun oddsLabel(model: State.Item): String = listOf(
        config.itemDesc.minOddsTitle to model.minBetOdd,
        config.itemDesc.maxOddsTitle to model.maxBetOdd,
    ).mapNotNull { (format, odds) ->
        odds?.let { format.format(amountFormatter.format(it, CurrencyType.NumberOnlyType)) }
    }.joinToString(separator = " ${config.itemDesc.minMaxOddsSeparator} ")

    /**
     * An empty list returns null, so no type line is shown. A list of SINGLE and MULTI gives both
     * titles joined by a comma.
     */
    private fun typesLabel(model: State.Item): String? = model.supportedTypes
        .takeIf { it.isNotEmpty() }
        ?.joinToString(separator = ", ") {
            when (it) {
                State.Item.SupportedType.SINGLE -> config.itemDesc.singleBetTitle
                State.Item.SupportedType.MULTI -> config.itemDesc.multiBetTitle
            }
        }
}
