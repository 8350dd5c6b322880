/*
 * Binds the CalveVel feature to the bonus picker view while the lifecycle is started. State flows
 * out: each feature state is mapped to a view state and rendered. Actions flow in: picks, promo
 * code edits and apply become bonus actions for the feature, and apply also pops the selector.
 * Terms links go to the link manager. Focus changes are ignored here, because
 * CalveVelAnalyticsPresenter reports them.
 */
package calvevel

import app.image.ImageAdapter
import app.input.field.InputFieldAdapter2
import app.navigation2.EffectDispatcher
import app.navigation2.LinkManager
import app.navigation2.dispatch
import app.selvara.LifecycleScope
import app.selvara.startStop
import calvevel.CalveVel.SelectorState
import calvevel.CalveVel.SelectorState.SelectableBonus
import events.callbackFlow
import flags.state.LifecycleBinder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.config.action.pop
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.ValidationConfig
import store.stateFlow

/**
 * Shows the bonus selector's state and turns the view's actions into the feature's: a pick, the
 * promo code typed, and the apply, which also closes the selector; a terms link opens in the
 * browser.
 */
internal class CalveVelFeaturePresenter(
    private val feature: CalveVel,
    private val view: BonusPickerContract,
    private val navigationDispatcher: EffectDispatcher,
    private val inputFieldAdapter: InputFieldAdapter2,
    private val linkManager: LinkManager,
    private val imageAdapter: ImageAdapter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Rendering and action handling start together in the same started scope.
        lifecycle.startStop {
            feature.stateFlow.map { it.toViewState() }.renderView(view)
            bindViewEvents()
        }
    }

    private fun LifecycleScope.bindViewEvents() {
        collect(view.callbackFlow) { action ->
            when (action) {
                is BonusPickerContract.Action.BonusSelectClick -> feature.accept(CalveVel.BonusAction.SelectBonus(action.index))
                is BonusPickerContract.Action.PromoCodeChange -> feature.accept(CalveVel.BonusAction.ChangePromoCode(action.promoCode))
                // ApplyBonus is accepted before the pop, so the feature gets the apply while the
                // selector is still shown.
                BonusPickerContract.Action.ApplyButtonClick -> {
                    feature.accept(CalveVel.BonusAction.ApplyBonus)
                    navigationDispatcher.dispatch { pop() }
                }
                is BonusPickerContract.Action.TermAndConditionClick -> linkManager.open(action.link)
                is BonusPickerContract.Action.PromoCodeFocusChanged -> Unit
            }
        }
    }

    /**
     * Apply is enabled once a bonus is picked; a promo code must also be valid.
     */
    private fun SelectorState.toViewState(): BonusPickerContract.State = when (this) {
        // A hidden selector maps straight to a hidden view, with no items.
        SelectorState.Hidden -> BonusPickerContract.State.Hidden
        is SelectorState.Loaded -> BonusPickerContract.State.Loaded(
            bonuses = availableBonuses.mapIndexed { index, bonus -> bonus.toItem(index, index == selectedBonusIndex) }
                .toImmutableList(),
            terms = null,
            applyText = selectorApplyButtonText,
            applyBtnEnabled = when (val selected = selectedBonus) {
                // With no bonus picked, apply stays disabled.
                null -> false
                is SelectableBonus.PromoCodeBonus -> selected.field.validatedData.let {
                    // A blank input disables apply even when its validation result is valid, so an
                    // input of "  " keeps the button off.
                    it.input.isNotBlank() && it.result.isValid
                }
                is SelectableBonus.NoBonus, is SelectableBonus.RegtelBonus -> true
            },
        )
    }

    /**
     * NoBonus and RegtelBonus both become plain regular items. A promo code bonus also gets an
     * input field from its current validated data; its label falls back to the bonus title, and
     * its validation falls back to a config with an empty expression.
     */
    private fun SelectableBonus.toItem(index: Int, selected: Boolean): BonusPickerContract.State.Loaded.BonusItem =
        when (this) {
            is SelectableBonus.NoBonus -> BonusPickerContract.State.Loaded.BonusItem.RegularBonusItem(
                index, imageAdapter.adapt(bonus.icon), bonus.title, selected,
            )
            is SelectableBonus.RegtelBonus -> BonusPickerContract.State.Loaded.BonusItem.RegularBonusItem(
                index, imageAdapter.adapt(bonus.icon), bonus.title, selected,
            )
            is SelectableBonus.PromoCodeBonus -> BonusPickerContract.State.Loaded.BonusItem.PromoBonusItem(
                index, imageAdapter.adapt(bonus.icon), bonus.title, selected,
                promoCode = inputFieldAdapter.createField(
                    fieldConfig = FieldConfig.Default(
                        label = bonus.inputField.label ?: bonus.title,
                        validation = bonus.inputField.validationConfig ?: ValidationConfig(expression = ""),
                    ),
                    validatedData = field.validatedData,
                ),
            )
        }
}
