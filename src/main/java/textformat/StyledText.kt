package textformat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * This text, all of it in [style]; a null text (a decoration with no prefix) is empty.
 */
fun String?.styledText(style: SpanStyle): AnnotatedString = buildAnnotatedString {
    withStyle(style) { append(this@styledText.orEmpty()) }
}
