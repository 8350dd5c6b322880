package pm.tech.block.integrated.signup.bonus_picker

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

/**
 * The bonus row of a sign-up form: the picked bonus (or the no-bonus item) and a tap that opens
 * the bonus picker.
 */
interface BonusPickerContract :
    EventSink<BonusPickerContract.BonusPickerViewState>,
    EventSinkFactory<BonusPickerContract.Action> {

    /** Replaces the whole state the view shows. */
    fun setState(state: BonusPickerViewState)

    override fun render(state: BonusPickerViewState) = setState(state)

    sealed interface Action

    sealed interface BonusPickerIntent : Action {
        /** The row was tapped. */
        data object BonusPickerIntentNone : BonusPickerIntent
    }

    sealed interface BonusPickerViewState {
        data class BonusPickerViewStateContent(
            val title: String,
            val description: String?,
            val leadingIcon: ImageSource,
            val displayChevron: Boolean,
        ) : BonusPickerViewState

        /** The row is not shown. */
        data object BonusPickerViewStateEmpty : BonusPickerViewState
    }
}
