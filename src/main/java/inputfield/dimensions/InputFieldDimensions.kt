package inputfield.dimensions

import androidx.compose.ui.unit.Dp
import app.theme3.Dimens

/**
 * Sizes of a form's input field: its inner padding, the gap to the support text and the least
 * height of the input.
 */
sealed interface InputFieldDimensions {
    val horizontalPadding: Dp
    val verticalPadding: Dp
    val supportTextSpacing: Dp
    val minHeight: Dp

    /** The sizes of the theme's dimensions. */
    data class Default(private val dimens: Dimens) : InputFieldDimensions {
        override val horizontalPadding: Dp get() = dimens.contentHorizontal
        override val verticalPadding: Dp get() = dimens.contentVertical
        override val supportTextSpacing: Dp get() = dimens.counterPaddingTop
        override val minHeight: Dp get() = dimens.dp40 + dimens.contentVertical
    }
}
