/*
 * Wraps selection handling as a function value: each invocation passes the selection, with the
 * stored items and map, to scope.q.
 */
package app.ui.inputfield

import J0.U_2
import layout.J_2

class ItemSelectionCallback(
  private val scope: J_2,
  private val items: List<*>,
  private val map: Map<*, *>
 ) : (U_2.a_2) -> Unit{
   fun onSelected(selection: U_2.a_2) {
    scope.q(selection, items, map)
  }

  override fun invoke(selection: U_2.a_2) {
      onSelected(selection)
  }
}
