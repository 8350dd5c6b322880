/*
 * Builds what a Compose text field displays: the styled prefix, the typed input merged with its
 * mask, then the styled postfix. The Masker splits the raw text into a styled input part and a
 * remaining mask part. It also builds the offset mapping between raw and displayed text.
 */
package app.mask

import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import decoration.MergedTextDecoration
import masking.Masker
import textformat.styledText
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString

internal class MaskedTransformation(
    private val prefixStyle: SpanStyle,
    private val suffixStyle: SpanStyle,
    private val maskStyle: SpanStyle,
    private val inputStyle: SpanStyle,
    private val mergedTextDecoration: MergedTextDecoration,
    private val maskResolver: Masker,
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val styledPrefix =
            mergedTextDecoration.prefix.styledText(prefixStyle)
        val styledPostfix =
            mergedTextDecoration.postfix.styledText(suffixStyle)

        val (input, mask) = maskResolver.resolveMask(
            input = text.text,
            inputStyle = inputStyle,
            maskStyle = maskStyle
        )

        // The mapper is built against prefix plus input only, so the trailing mask and postfix sit
        // outside the mapped range.
        val completeInput = styledPrefix
            .plus(input)
        // Example: prefix "+1 " and a resolved input of "12" give a begin offset of 3 and an end
        // offset of 5.
        val maskBeginOffset =
            styledPrefix.text.length // mask begin position
        val maskEndOffset =
            maskBeginOffset + input.text.length // mask end position

        val offsetMapper = maskResolver.createOffsetMapper(
            original = text,
            transformed = completeInput,
            maskStart = maskBeginOffset,
            maskEnd = maskEndOffset,
        )

        // The mask follows the input so the unfilled pattern shows after the typed characters, and
        // the postfix comes last.
        val composedText = completeInput
            .plus(mask)
            .plus(styledPostfix)

        return TransformedText(
            composedText,
            offsetMapper,
        )
    }
}
