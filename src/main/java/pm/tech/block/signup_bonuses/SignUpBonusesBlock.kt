/*
 * Drives the sign-up bonus section by rendering feature state into the view and routing the view's
 * actions. On attach, three collectors start inside startStop. handleActions turns apply, clear
 * and terms clicks into navigation effects built from config actions, and forwardActions converts
 * actions into feature intents. bindBonusList maps each feature state to a full view state. All
 * three share config.availableBonuses, whose list positions are the indices stored in the selected
 * bonus and carried by select clicks.
 */
package pm.tech.block.signup_bonuses

import app.component.param.createAction
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import binding.startStop
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import app.feature.state.toStateFlow
import app.image.ImageAdapter
import app.input.field.InputFieldAdapter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.block.signup_bonuses.SignUpBonusesContract.SignUpBonusesAction
import pm.tech.block.signup_bonuses.SignUpBonusesContract.SignUpBonusesViewState
import pm.tech.block.signup_bonuses.SignUpBonusesFeature.BonusSelection
import pm.tech.block.signup_bonuses.SignUpBonusesFeature.SignUpBonusesIntent
import pm.tech.block.signup_bonuses.SignUpBonusesFeature.FeatureState as State
import pm.tech.block.signup_common.SignUpBonusConfig
import app.text.toTextWithClickableSection
import views.callbackFlow

class SignUpBonusesBlock(
    private val feature: SignUpBonusesFeature,
    private val view: SignUpBonusesContract,
    private val config: SignUpBonusesAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val inputFieldAdapter: InputFieldAdapter,
    private val buttonAdapter: ButtonEntityAdapter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        lifecycle.startStop {
            // handleActions and forwardActions each collect the view's callback flow on their own,
            // so an apply or clear click both emits a navigation effect and dispatches an intent
            // to the feature.
            handleActions()
            forwardActions()
            bindBonusList()
        }
    }

    private fun LifecycleScope.bindBonusList() {
        // Rebuilds the whole view state on every feature state, taking the bonus list from config
        // each time and marking selection by list position. For example, selectedBonus.index 1
        // marks only the second entry, and a null selection marks none.
        feature.toStateFlow().map { value ->
            val availableBonuses = config.availableBonuses
                .mapIndexed { index, availableBonus ->
                    SignUpBonusesViewState.SignUpBonusesBonus(
                        index = index,
                        leadingIcon = imageAdapter.adapt(availableBonus.leadingIcon),
                        title = availableBonus.title,
                        isSelected = index == value.selectedBonus?.index
                    )
                }

            // Null when nothing is selected or the selected bonus has no description, leaving
            // termAndConditionSection null.
            val description = value.findSelectedBonus()?.description?.toTextWithClickableSection()

            // The promo code input is built only while the feature marks the field visible;
            // otherwise promoCode is null.
            val promoCodePayload = if (value.promoCodeField.visible) {
                SignUpBonusesViewState.PromoCodePayload(
                    description = inputFieldAdapter.adapt(
                        entity = config.promoCodeFieldConfig,
                        value = value.promoCodeField.value,
                    )
                )
            } else null

            // The apply button's enabled state follows isBonusEnabledFor, while the clear button
            // is adapted from config alone without a state argument.
            val applyBtnState = buttonAdapter.adapt(
                config = config.applyButton,
                state = if (value.isBonusEnabledFor()) ButtonState.Enabled else ButtonState.Disabled,
            )

            val clearBtnState = buttonAdapter.adapt(config = config.clearButton)

            SignUpBonusesViewState(
                bonuses = availableBonuses,
                termAndConditionSection = description,
                promoCode = promoCodePayload,
                applyButtonEntity = applyBtnState,
                clearButtonEntity = clearBtnState,
            )
        }.collectInto(view)
    }

    private fun LifecycleScope.handleActions() {
        callbackFlow(view).collectAction { action ->
            when (action) {
                is SignUpBonusesAction.OnBonusSelectClick,
                is SignUpBonusesAction.OnPromoCodeChange,
                is SignUpBonusesAction.PromoCodeFocusChanged -> Unit

                // Config supplies the click action; if that action is missing or createAction
                // yields null, nothing is emitted.
                SignUpBonusesAction.OnApplyBtnClick ->
                    config.applyButton.action?.let { createAction(it) }?.let { navigationDispatcher emit it }

                SignUpBonusesAction.OnClearBtnClick ->
                    config.clearButton.action?.let { createAction(it) }?.let { navigationDispatcher emit it }

                // Reads the current feature.state at click time to find the selected bonus's
                // description action.
                SignUpBonusesAction.OnTermAndConditionClick ->
                    feature.state.findSelectedBonus()?.description?.action
                        ?.let { createAction(it) }
                        ?.let { navigationDispatcher emit it }
            }
        }
    }

    private fun LifecycleScope.forwardActions() {
        callbackFlow(view).mapNotNull { value ->
            when (value) {
                SignUpBonusesAction.OnApplyBtnClick -> SignUpBonusesIntent.ApplyBonus
                is SignUpBonusesAction.OnPromoCodeChange -> SignUpBonusesIntent.ChangePromoCode(value.promoCode)
                SignUpBonusesAction.OnClearBtnClick -> SignUpBonusesIntent.ClearBonus
                is SignUpBonusesAction.OnBonusSelectClick ->
                    SignUpBonusesIntent.SelectBonus(
                        when (val bonus = config.availableBonuses[value.index].bonus) {
                            is SignUpBonusConfig.NNBonus -> BonusSelection.NnBonusSelection(bonus.nnId, value.index)
                            // A promo code selection carries only the index, while an NNBonus
                            // selection also carries its nnId.
                            SignUpBonusConfig.PromoCodeBonus -> BonusSelection.PromoCodeBonusSelection(value.index)
                        }
                    )
                is SignUpBonusesAction.PromoCodeFocusChanged,
                SignUpBonusesAction.OnTermAndConditionClick -> null
            }
        }.dispatchTo(feature)
    }

    /**
     * Returns the config entry at the selected position, or null when there is no selection or the
     * index is past the end of the list.
     */
    private fun State.findSelectedBonus() =
        config
            .availableBonuses
            .asSequence()
            .filterIndexed { index, _ -> index == selectedBonus?.index }
            .firstOrNull()

    // A promo code bonus can only be applied once the entered code is valid
    private fun State.isBonusEnabledFor(): Boolean {
        // With no selection the apply button stays disabled. Otherwise the index is used for
        // direct list access, so it must lie inside availableBonuses.
        val selectedIndex = selectedBonus?.index ?: return false
        return when (config.availableBonuses[selectedIndex].bonus) {
            is SignUpBonusConfig.NNBonus -> true
            SignUpBonusConfig.PromoCodeBonus -> promoCodeField.value.result.isValid
        }
    }
}
