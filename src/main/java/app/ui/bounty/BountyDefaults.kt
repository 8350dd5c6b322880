package app.ui.bounty

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Colours of the low-emphasis (text) buttons of error views and resend rows.
 */
object BountyDefaults {
    @Composable
    @ReadOnlyComposable
    fun buttonColors(): ButtonBountyColors = ButtonBountyColorsDefaults.text()

    @Composable
    @ReadOnlyComposable
    fun colors(): ButtonBountyColors = ButtonBountyColorsDefaults.text()
}
