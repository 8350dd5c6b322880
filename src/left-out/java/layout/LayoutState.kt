/*
 * Pairs an optional change callback with optional content, wrapping the callback as a
 * LayoutComparator over Dp values.
 */
package layout

import units.Dp
import units.DpUnits

class LayoutState(
  val onChanged: ((LayoutStore, Dp, Dp) -> Boolean)?,
  val content: (() -> Unit)?
) {
  private val store = LayoutStore()
  /**
   * Null when onChanged is null, as in EMPTY; otherwise both Longs go through DpUnits.from and the
   * private store is passed along.
   */
  val comparator: LayoutComparator? = onChanged?.let { changed ->
    object : LayoutComparator {
      override fun compare(current: Long, previous: Long): Boolean {
        return changed(store, DpUnits.from(current), DpUnits.from(previous))
      }
    }
  }

  companion object {
    val EMPTY: LayoutState = LayoutState(null, null)
  }
}
