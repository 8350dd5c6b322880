package calvevel

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import app.input.field.InputField
import app.text.TextWithClickableTags

/**
 * [CalveVel] MVI Feature Contract
 */
interface BonusPickerContract : EventSink<BonusPickerContract.State>, EventSinkFactory<BonusPickerContract.Action> {

    /** Replaces the whole state the view shows. */
    fun setState(state: State)

    override fun render(state: State) = setState(state)

    // Composite action wrapper
    sealed class Action {
        // User Actions
        data class BonusSelectClick(val index: Int) : Action()
        data class PromoCodeChange(val promoCode: String) : Action()
        data object ApplyButtonClick : Action()
        data class TermAndConditionClick(val link: String) : Action()
        data class PromoCodeFocusChanged(val isFocused: Boolean) : Action()
    }

    // State
    sealed class State {
        /**
         * Carries no data, so any bonus, terms or input content from a previous Loaded state is
         * dropped.
         */
        data object Hidden : State()
        data class Loaded(
            val bonuses: ItemList<BonusItem>,
            val terms: TextWithClickableTags?,
            val applyText: String,
            val applyBtnEnabled: Boolean
        ) : State() {

            /**
             * Every item, bonus or promo code, shares the index space used by BonusSelectClick,
             * so indices must stay unique across the list.
             */
            sealed class BonusItem {

                abstract val index: Int
                abstract val leadingIcon: ImageSource
                abstract val title: String
                abstract val isSelected: Boolean

                data class RegularBonusItem(
                    override val index: Int,
                    override val leadingIcon: ImageSource,
                    override val title: String,
                    override val isSelected: Boolean
                ) : BonusItem()

                /**
                 * Beyond the shared fields, this item holds the input field whose edits arrive as
                 * PromoCodeChange.
                 */
                data class PromoBonusItem(
                    override val index: Int,
                    override val leadingIcon: ImageSource,
                    override val title: String,
                    override val isSelected: Boolean,
                    val promoCode: InputField
                ) : BonusItem()

            }
        }
    }

}
