/*
 * Holds a button's background colours and its enabled and disabled content colours, choosing
 * within each pair by an enabled flag, with primary and secondary presets taken from
 * ButtonBountyColorsDefaults.
 */
package app.ui.bounty

import androidx.compose.ui.graphics.Color

data class ButtonBountyColors(
  val enabled: Color,
  val disabled: Color,
  private val contentEnabled: Color,
  private val contentDisabled: Color,
  private val contentSecondaryEnabled: Color,
  private val contentSecondaryDisabled: Color
) {
  companion object {
    /** The main filled colours, as [ButtonBountyColorsDefaults.primary] gives them. */
    @androidx.compose.runtime.Composable
    fun primary(): ButtonBountyColors = ButtonBountyColorsDefaults.primary()

    /** The secondary filled colours, as [ButtonBountyColorsDefaults.secondary] gives them. */
    @androidx.compose.runtime.Composable
    fun secondary(): ButtonBountyColors = ButtonBountyColorsDefaults.secondary()
  }

  /**
   * The content colours are private, so callers reach them only through these getters; for
   * example, getContentColor(false) returns contentDisabled.
   */
  fun getContentColor(isEnabled: Boolean): Color =
    if (isEnabled) contentEnabled else contentDisabled

  fun getContentSecondaryColor(isEnabled: Boolean): Color =
    if (isEnabled) contentSecondaryEnabled else contentSecondaryDisabled

}
