package app.theme3

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Indents of the input fields and section headings: the gap of the content from the edges and
 * between the parts of a row, and where the leading and trailing icons of an input field sit.
 */
@Immutable
class Indents(
    val horizontal: Dp = 16.dp,
    val vertical: Dp = 12.dp,
    val horizontalPadding: Dp = 16.dp,
    val contentSpacing: Dp = 8.dp,
    val itemSpacing: Dp = 8.dp,
    /** Distance of an input field's icons from the top of the field. */
    val iconTopIndent: Dp = 12.dp,
) {
    /** Top margin of an input field's icons; the same as [iconTopIndent]. */
    fun iconTopMargin(): Dp = iconTopIndent
}
