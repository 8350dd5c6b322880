/*
 * Shows an amount field's raw digits with thousand separators. resolveMask formats the input
 * before passing it to the inherited masking. The offset mapper then moves cursor positions
 * between raw and formatted text by walking both together, treating each thousand separator in the
 * formatted text as an added character. Both steps depend on the separator settings supplied to
 * the constructor.
 */
package app.amount.input

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString

import androidx.compose.ui.text.input.OffsetMapping

import app.amounts.AmountParser
import app.amounts.CurrencyFormatter
import app.amounts.DecimalSeparator
import app.amounts.ThousandSeparator

import masking.CharMasker
import masking.Masker

internal class AmountVisualTransformation(
    private val decimalSeparator: DecimalSeparator,
    private val thousandSeparator: ThousandSeparator,
    private val amountFormatter: CurrencyFormatter,
    private val amountParser: AmountParser
) : CharMasker() {

    /**
     * Only the integer part goes through the parser and formatter; the decimal part is appended as
     * typed, so a trailing separator or partial decimals are kept. For example, if the formatter
     * renders 1234 as 1,234, then 1234.5 shows as 1,234.5. Empty input gives an empty string.
     */
    private fun formatAmount(val_: String): String = if (!val_.isEmpty()) {
        if (val_.contains(decimalSeparator.get())) {
            val ipDecimal = val_.split(decimalSeparator.get())
            val intPart = ipDecimal[0]
            val decimalPart = ipDecimal[1]
            val value = amountParser.parse(intPart).toDouble()
            amountFormatter.format2(
                value,
                thousandSeparator = thousandSeparator,
                decimalSeparator = decimalSeparator,
                decoratorSign = false
            ) + decimalSeparator.get() + decimalPart
        } else {
            val value = amountParser.parse(val_).toDouble()
            amountFormatter.format2(
                value,
                thousandSeparator = thousandSeparator,
                decimalSeparator = decimalSeparator,
                decoratorSign = false
            )
        }
    } else {
        ""
    }

    private fun isThousandSeparator(char: Char): Boolean = char == thousandSeparator.get()

    override fun resolveMask(
        input: String,
        inputStyle: SpanStyle,
        maskStyle: SpanStyle
    ): Masker.ResolvedMask = super.resolveMask(
        input = formatAmount(input),
        inputStyle = inputStyle,
        maskStyle = maskStyle,
    )

    // Maps offsets while skipping the thousand separators inserted by formatting.
    override fun createOffsetMapper(
        original: AnnotatedString,
        transformed: AnnotatedString,
        start: Int,
        end: Int
    ): OffsetMapping = object : OffsetMapping {

        // originalOffset here indexes the transformed text; offsets up to start map to 0, and
        // offsets from end on map to the full original length. Between them, each non-separator
        // character after start counts as one original character: in 1,234 with start 0, offset 3
        // passes 1, skips the comma, passes 2 and returns 2.
        override fun transformedToOriginal(originalOffset: Int): Int {
            if (originalOffset <= start) return 0
            if (originalOffset >= end) return original.text.length

            var origIdx = 0
            var transIdx = start

            while (transIdx < originalOffset && origIdx < original.text.length) {
                if (isThousandSeparator(transformed.text[transIdx])) {
                    transIdx++
                } else {
                    origIdx++
                    transIdx++
                }
            }

            return origIdx.coerceIn(0, original.text.length)
        }

        // transformedOffset here indexes the original text. Each step skips any separators and
        // then passes one character, so the result lands just after the matching character: in
        // 1,234, offset 2 skips the comma after 1 and returns 3.
        override fun originalToTransformed(transformedOffset: Int): Int {
            if (transformedOffset <= 0) return start
            if (transformedOffset >= original.text.length) return end

            var origIdx = 0
            var transIdx = start

            while (origIdx < transformedOffset && transIdx < end) {
                while (transIdx < end && isThousandSeparator(transformed.text[transIdx])) {
                    transIdx++
                }
                if (transIdx < end) {
                    origIdx++
                    transIdx++
                }
            }

            return transIdx.coerceIn(start, end)
        }
    }
}
