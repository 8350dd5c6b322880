package masking

import V0.D_2
import V0.d_2
import a1.H_2
import textformat.styledText

public open class CharMasker(private val maskChar: Char, private val maskWholeInput: Boolean) : Masker {
  /**
   * With '@' and maskWholeInput false, the input is shown unchanged.
   */
  public constructor() : this('@', false)

  public override fun createOffsetMapper(
    original: d_2,
    transformed: d_2,
    maskStart: Int,
    maskEnd: Int
  ): H_2 {
    return CharOffsetMapper(maskStart, maskEnd, original)
  }

  public override fun resolveMask(
    input: String,
    inputStyle: D_2,
    maskStyle: D_2
  ): Masker.ResolvedMask {
    return when {
      input.isEmpty() -> Masker.ResolvedMask(input = "".styledText(inputStyle), mask = "".styledText(maskStyle))
      // Every char is replaced, and the result takes maskStyle rather than inputStyle. The
      // placeholder stays empty.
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
    private val original: d_2
  ) : H_2 {
    /**
     * The transformed text is the input shifted by maskStart, so subtracting the prefix and
     * clamping gives the original index.
     */
    override fun a(index: Int): Int {
      return (index - maskStart).coerceIn(0, original.j().length)
    }

    override fun b(index: Int): Int {
      // Clamped so the cursor never lands in the prefix or past maskEnd.
      return (index + maskStart).coerceIn(minimumValue = maskStart, maximumValue = maskEnd)
    }
  }
}
