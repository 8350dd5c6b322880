/*
 * Wraps text in an AnnotatedString styled as a whole with one SpanStyle; null text becomes empty.
 */
package textformat

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString

object TextStyles {
    fun styledText(
        text: String?,
        style: SpanStyle,
    ): AnnotatedString = AnnotatedString(text.orEmpty(), style)
}
