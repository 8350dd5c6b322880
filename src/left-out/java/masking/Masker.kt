package masking

import V0.D_2
import V0.d_2
import a1.H_2

public interface Masker {

  /**
   * input is the styled text to display and mask is the styled placeholder shown after it.
   */
  public data class ResolvedMask(val input: d_2, val mask: d_2)

  public fun resolveMask(
    input: String,
    inputStyle: D_2,
    maskStyle: D_2
  ): ResolvedMask

  public fun createOffsetMapper(
    original: d_2,
    transformed: d_2,
    maskStart: Int,
    maskEnd: Int
  ): H_2
}
