/*
 * Lays raw input into the slots of a fixed character mask, putting separators between typed
 * characters. The unfilled rest of the mask is returned as separate text. resolveMask walks the
 * mask once and consumes one input character per non-separator slot. The offset mapper relates
 * cursor positions in the transformed text to raw input indices. It skips separators and
 * everything before maskStart, and uses classifyPosition to decide how far a cursor after a
 * character moves.
 */
package masking

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import textformat.styledText

/*
* mask: (XXX)-XX-XXX
* raw: 468 56 352
* mapping: (468)-56-352
* */
public open class SeparatorMasker(
  private val mask: CharArray, private val separators: Set<Char>,
  private val keepMaskChars: Boolean
) : Masker {

  private fun Char.isSeparator() = this in separators

  public override fun createOffsetMapper(
    original: AnnotatedString,
    transformed: AnnotatedString,
    maskStart: Int,
    maskEnd: Int
  ): OffsetMapping {
    return SeparatorOffsetMapper(transformed, maskEnd, maskStart, original)
  }

  public override fun resolveMask(
    input: String,
    inputStyle: SpanStyle,
    maskStyle: SpanStyle
  ): Masker.ResolvedMask {
    // With no input the whole mask is returned as mask text and the input text is empty.
    if (input.isEmpty()) {
      return Masker.ResolvedMask(
        input = input.styledText(style = inputStyle),
        mask = mask.buildMask(maskStyle),
      )
    }
    // lastIndex points at the next input character to place and becomes -1 once input runs out.
    // getOrNull(-1) is null, so it then stays -1.
    var lastIndex = 0
    val resultMask = mutableListOf<Char>()
    val maskedText = mutableListOf<Char>()
    // Example: mask "(XXX)-XX-XXX" with input "468" gives text "(468)-" and mask rest "XX-XXX".
    // Input beyond the last slot is dropped.
    mask.forEach { maskedChar ->
      if (maskedChar.isSeparator()) {
        // A separator joins the visible text while input remains, even if no input follows it, and
        // joins the mask rest once input has run out.
        if (lastIndex == -1) {
          resultMask.add(maskedChar)
        } else {
          maskedText.add(maskedChar)
        }
      } else {
        val nextChar = input.getOrNull(index = lastIndex)
        if (nextChar != null) {
          maskedText += nextChar
          lastIndex += 1
        } else {
          resultMask += maskedChar
          lastIndex = -1
        }
      }
    }
    return Masker.ResolvedMask(
      input = maskedText.toCharArray().concatToString().styledText(style = inputStyle),
      mask = resultMask.toCharArray().buildMask(maskStyle),
    )
  }

  /**
   * Without keepMaskChars the rest becomes spaces of the same length, so the text keeps its width.
   */
  private fun CharArray.buildMask(style: SpanStyle): AnnotatedString {
    return this
      .takeIf { keepMaskChars }
      ?.concatToString()
      ?.styledText(style = style)
      ?: map { ' ' }.toCharArray().concatToString().styledText(style = style)
  }

  /**
   * Declared inner so it can use the outer separators through isSeparator and classifyPosition.
   */
  private inner class SeparatorOffsetMapper(
    private val transformed: AnnotatedString,
    private val maskEnd: Int,
    private val maskStart: Int,
    private val original: AnnotatedString
  ) : OffsetMapping {

    /**
     * Example: with maskStart 0 and "(468)-56-352", separators sit at 0, 4, 5 and 8. Index 6 has
     * three below it and maps to original index 3.
     */
    override fun transformedToOriginal(index: Int): Int {
      // Moves the index back by the prefix and separator positions that come before it
      return index.let { positionInOriginal ->
        transformed
          .mapIndexedNotNull { indexInTransformed, char ->
            if (indexInTransformed < maskStart || char.isSeparator()) {
              indexInTransformed
            } else {
              null
            }
          }
          .map { indexInTransformed ->
            indexInTransformed -
              classifyPosition(transformed, indexInTransformed)
          }
          .count { it < positionInOriginal }
          .let { count -> positionInOriginal - count }
          .coerceIn(0, original.text.length)
      }
    }

    /**
     * Example: with maskStart 0 and "(468)-56-352", the list is 0, 2, 3, 5, 7, 9, 10, 11, 12.
     * Original index 3 maps to 5, past ')', and any index beyond the list falls back to maskEnd.
     */
    override fun originalToTransformed(index: Int): Int {
      // Looks the index up among the input positions after the prefix
      return index.let { positionInTransformed ->
        transformed
          .mapIndexedNotNull { indexInTransformed, char ->
            if (indexInTransformed >= maskStart && char.isSeparator().not()) {
              indexInTransformed
            } else {
              null
            }
          }
          .map { indexInTransformed -> indexInTransformed + classifyPosition(transformed, indexInTransformed) }
          .let { listOf(maskStart) + it }
          .getOrNull(positionInTransformed)
          ?: maskEnd.coerceIn(maskStart, maskEnd)
      }
    }
  }

  /**
   * Returns 0 for a separator, 2 for a character followed by a separator, and 1 otherwise,
   * including the last character. The mappers add or subtract this so a cursor after a character
   * steps past one following separator.
   */
  private fun classifyPosition(transformed: CharSequence, indexInTransformed: Int): Int {
    val hasNext = (indexInTransformed + 1) <= transformed.lastIndex
    val isSeparator = transformed[indexInTransformed].isSeparator()
    val nextIsSeparator = hasNext && transformed[(indexInTransformed + 1)].isSeparator()
    return when {
      isSeparator -> 0
      nextIsSeparator -> 2
      else -> 1
    }
  }
}
