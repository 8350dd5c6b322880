/*
 * Defines the input and output types of a bonus selector feature. BonusAction carries user input:
 * choose a bonus by position, edit a promo code, or apply. SelectorState is either Hidden or
 * Loaded, which holds the offered bonuses, the chosen index and the button and header texts.
 */
package calvevel

import app.feature.state.Feature
import app.platform.ValidatedData
import pm.tech.block.integrated.signup_common.BaseBonusItem
import validation.FieldValidator

interface CalveVel : Feature<CalveVel.BonusAction, CalveVel.SelectorState, Nothing> {

    sealed interface BonusAction {
        data class SelectBonus(val index: Int) : BonusAction
        data class ChangePromoCode(val promoCode: String) : BonusAction
        data object ApplyBonus : BonusAction
    }

    sealed class SelectorState {
        data object Hidden : SelectorState()

        data class Loaded(
            val selectedBonusIndex: Int?,
            val availableBonuses: List<SelectableBonus>,

            val selectorApplyButtonText: String,
            val selectorHeaderText: String
        ) : SelectorState() {
            /**
             * Null when no index is set or the index is out of range, so index 3 with two bonuses
             * yields null instead of throwing.
             */
            val selectedBonus: SelectableBonus?
                get() = selectedBonusIndex?.let {
                    availableBonuses.elementAtOrNull(it)
                }
        }

        sealed interface SelectableBonus {

            data class PromoCodeBonus(
                val bonus: BaseBonusItem.PromoCodeItem,
                val field: Field
            ) : SelectableBonus {
                /**
                 * The validator is nullable, so a promo code field may carry validated data with
                 * no validator attached.
                 */
                data class Field(
                    val fieldValidator: FieldValidator?,
                    val validatedData: ValidatedData
                )
            }

            data class NoBonus(val bonus: BaseBonusItem.NoBonusItem) : SelectableBonus

            data class RegtelBonus(val bonus: BaseBonusItem.RegtelBonusItem) : SelectableBonus
        }
    }
}
