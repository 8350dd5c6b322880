package bounty.colors

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.ui.bounty.ButtonBountyColors
import app.ui.bounty.ButtonBountyColorsDefaults

/**
 * Colours of the low buttons: text buttons with no background.
 */
object ButtonLowDefaults {
    @Composable
    @ReadOnlyComposable
    fun colors(): ButtonBountyColors = ButtonBountyColorsDefaults.text()
}
