/*
 * Defines the two-way contract for a sign-up bonuses view. Finished screen states come in through
 * render, which hands them to setState. User input is described by the SignUpBonusesAction types
 * given to EventSinkFactory.
 */
package pm.tech.block.signup_bonuses

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import app.input.field.InputField
import app.text.TextWithClickableSection
import bounty.button.ButtonEntity

interface SignUpBonusesContract :
    EventSink<SignUpBonusesContract.SignUpBonusesViewState>,
    EventSinkFactory<SignUpBonusesContract.SignUpBonusesAction> {

    /** Replaces the whole state the view shows. */
    fun setState(state: SignUpBonusesViewState)

    /**
     * Delegates directly, so an implementer writes only setState, and each rendered state replaces
     * the previous one in full.
     */
    override fun render(state: SignUpBonusesViewState) = setState(state)

    sealed class SignUpBonusesAction {

        // Carries the index of the tapped bonus, the same kind of value as
        // SignUpBonusesBonus.index.
        data class OnBonusSelectClick(val index: Int) : SignUpBonusesAction()

        data class OnPromoCodeChange(val promoCode: String) : SignUpBonusesAction()

        data class PromoCodeFocusChanged(val isFocused: Boolean) : SignUpBonusesAction()

        data object OnApplyBtnClick : SignUpBonusesAction()

        data object OnTermAndConditionClick : SignUpBonusesAction()

        data object OnClearBtnClick : SignUpBonusesAction()
    }

    /**
     * Either termAndConditionSection or promoCode can be left out of a state, but both button
     * entities must always be supplied.
     */
    data class SignUpBonusesViewState(
        val bonuses: List<SignUpBonusesBonus>,
        val termAndConditionSection: TextWithClickableSection?,
        val promoCode: PromoCodePayload?,
        val applyButtonEntity: ButtonEntity,
        val clearButtonEntity: ButtonEntity
    ) {

        data class SignUpBonusesBonus(
            val index: Int,
            val leadingIcon: ImageSource,
            val title: String,
            val isSelected: Boolean
        )

        data class PromoCodePayload(
            val description: InputField
        )
    }
}
