package calvevel

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import app.input.field.InputField
import app.text.TextWithClickableTags2

/**
 * [CalveVel] MVI Feature Contract
 */
internal interface BonusPickerContract : EventSink<BonusPickerContract.State>, EventSinkFactory<BonusPickerContract.Action> {

    // Composite action wrapper
    sealed class Action {
        // User Actions
        data class OnBonusSelectClick(val index: Int) : Action()
        data class OnPromoCodeChange(val promoCode: String) : Action()
        data object OnApplyBtnClick : Action()
        data class OnTermAndConditionClick(val link: String) : Action()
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
            val bonuses: ItemList<BonusListItem>,
            val terms: TextWithClickableTags2?,
            val applyText: String,
            val applyBtnEnabled: Boolean
        ) : State() {

            /**
             * Every item, bonus or promo code, shares the index space used by OnBonusSelectClick,
             * so indices must stay unique across the list.
             */
            sealed class BonusListItem {

                abstract val index: Int
                abstract val leadingIcon: ImageSource.RemoteImage
                abstract val title: String
                abstract val isSelected: Boolean

                data class BonusItem(
                    override val index: Int,
                    override val leadingIcon: ImageSource.RemoteImage,
                    override val title: String,
                    override val isSelected: Boolean
                ) : BonusListItem()

                /**
                 * Beyond the shared fields, this item holds the input field whose edits arrive as
                 * OnPromoCodeChange.
                 */
                data class PromoCode(
                    override val index: Int,
                    override val leadingIcon: ImageSource.RemoteImage,
                    override val title: String,
                    override val isSelected: Boolean,
                    val promoCode: InputField
                ) : BonusListItem()

            }
        }
    }

}
