/*
 * Turns a dimension given either as a fixed Dp or as a symbol string into a DimensionValue; a set
 * Dp wins over a symbol, and with neither set it parses "wrap" instead.
 */
package layout

import android.util.Log
import dimension.DimensionParser
import dimension.DimensionValue
import dimension.FixedDimension
import units.Dp

class DimensionDescription(
  private var dimension: Dp?,
  private var symbol: String?,
  private val label: String
) {
  fun resolve(): DimensionValue {
    val dimension = dimension
    if (dimension != null) {
      return FixedDimension(dimension.value)
    }
    val symbol = symbol
    if (symbol != null) {
      return DimensionParser.parse(symbol)
    }

    // Reached only in the case isUnset() reports; the gap is logged as an error rather than
    // thrown.
    Log.e("CCL", "DimensionDescription: Null value & symbol for $label. Using WrapContent.")
    return DimensionParser.parse("wrap")
  }

  fun isUnset(): Boolean = dimension == null && symbol == null
}
