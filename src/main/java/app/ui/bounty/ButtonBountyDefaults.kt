package app.ui.bounty

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Colours of the main (primary) button.
 */
object ButtonBountyDefaults {
    @Composable
    @ReadOnlyComposable
    fun colors(): ButtonBountyColors = ButtonBountyColorsDefaults.primary()
}
