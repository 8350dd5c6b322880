/*
 * Shows input either as typed or, when maskWholeInput is set, as one maskChar per input character
 * styled with maskStyle. The mask part is always empty text. The offset mapper shifts cursor
 * positions by maskStart. It clamps them to the input length in one direction and to the mask
 * bounds in the other.
 */
package masking

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import textformat.styledText

public open class CharMasker(private val maskChar: Char, private val maskWholeInput: Boolean) : Masker {
  /**
   * With maskWholeInput false the '@' is never shown, so this form leaves input unmasked.
   */
  public constructor() : this('@', false)

  public override fun createOffsetMapper(
    original: AnnotatedString,
    transformed: AnnotatedString,
    maskStart: Int,
    maskEnd: Int
  ): OffsetMapping {
    return CharOffsetMapper(maskStart, maskEnd, original)
  }

  public override fun resolveMask(
    input: String,
    inputStyle: SpanStyle,
    maskStyle: SpanStyle
  ): Masker.ResolvedMask {
    return when {
      input.isEmpty() -> Masker.ResolvedMask(input = "".styledText(inputStyle), mask = "".styledText(maskStyle))
      maskWholeInput -> Masker.ResolvedMask(
        input = input.map {
          maskChar
        }.joinToString("").styledText(maskStyle),
        mask = "".styledText(maskStyle)
      )
      else -> Masker.ResolvedMask(input = input.styledText(inputStyle), mask = "".styledText(maskStyle))
    }
  }

  private class CharOffsetMapper(
    private val maskStart: Int,
    private val maskEnd: Int,
    private val original: AnnotatedString
  ) : OffsetMapping {
    override fun transformedToOriginal(index: Int): Int {
      // Example: maskStart 2 and index 5 give 3, while index 0 gives -2, which is clamped to 0.
      return (index - maskStart).coerceIn(0, original.text.length)
    }

    override fun originalToTransformed(index: Int): Int {
      // Example: maskStart 2, maskEnd 6 and index 7 give 9, which is clamped to 6.
      return (index + maskStart).coerceIn(minimumValue = maskStart, maximumValue = maskEnd)
    }
  }
}
