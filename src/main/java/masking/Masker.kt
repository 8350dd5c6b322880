/*
 * Contract for input masks: resolveMask splits raw input into styled visible text plus the
 * unfilled remainder of the mask. createOffsetMapper relates cursor positions between original and
 * transformed text within the given mask bounds.
 */
package masking

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping

public interface Masker {

  public data class ResolvedMask(val input: AnnotatedString, val mask: AnnotatedString)

  public fun resolveMask(
    input: String,
    inputStyle: SpanStyle,
    maskStyle: SpanStyle
  ): ResolvedMask

  public fun createOffsetMapper(
    original: AnnotatedString,
    transformed: AnnotatedString,
    maskStart: Int,
    maskEnd: Int
  ): OffsetMapping
}
