package app.mask

import a1.Z_2
import a1.b0_2
import decoration.MergedTextDecoration
import masking.Masker
import textformat.styledText
import V0.D_2
import V0.d_2

/**
 * Lays out prefix, typed input, the untyped mask remainder and postfix as one styled text, with an
 * offset mapper bounded to the input.
 */
internal class MaskedTransformation(
    private val prefixStyle: D_2,
    private val suffixStyle: D_2,
    private val maskStyle: D_2,
    private val inputStyle: D_2,
    private val mergedTextDecoration: MergedTextDecoration,
    private val maskResolver: Masker,
) : b0_2 {
    override fun a(text: d_2): Z_2 {
        val styledPrefix =
            mergedTextDecoration.prefix.styledText(prefixStyle)
        val styledPostfix =
            mergedTextDecoration.postfix.styledText(suffixStyle)

        val (input, mask) = maskResolver.resolveMask(
            text = text.j(),
            inputStyle = inputStyle,
            maskStyle = maskStyle
        )

        val completeInput = styledPrefix
            .q(input)
        // The input starts right after the prefix. With a 3-char prefix and 4 typed chars, the
        // limits are 3 and 7.
        val maskBeginOffset =
            styledPrefix.j().length // mask begin position
        val maskEndOffset =
            maskBeginOffset + input.j().length // mask end position

        val offsetMapper = maskResolver.createOffsetMapper(
            text = text,
            completeInput = completeInput,
            lowerLimit = maskBeginOffset,
            upperLimit = maskEndOffset,
        )

        // The mask remainder and postfix are appended after the limits are taken, so they lie past
        // upperLimit.
        val composedText = completeInput
            .q(mask)
            .q(styledPostfix)

        return Z_2(
            composedText,
            offsetMapper,
        )
    }
}
