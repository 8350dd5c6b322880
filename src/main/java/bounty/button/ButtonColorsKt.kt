/*
 * Maps each ButtonEntity style to its color set from ButtonBountyColorsDefaults, and it can only
 * be called from a composable.
 */
package bounty.button

import androidx.compose.runtime.Composable
import app.ui.bounty.ButtonBountyColors
import app.ui.bounty.ButtonBountyColorsDefaults

@Composable
fun ButtonEntity.Style.toColors(): ButtonBountyColors {
    // The when has no else branch, so a new Style constant fails to compile here until it gets its
    // own colors.
    return when (this) {
        ButtonEntity.Style.PRIMARY -> ButtonBountyColorsDefaults.primary()
        ButtonEntity.Style.DEPOSIT -> ButtonBountyColorsDefaults.deposit()
        ButtonEntity.Style.SECONDARY -> ButtonBountyColorsDefaults.secondary()
        ButtonEntity.Style.TEXT -> ButtonBountyColorsDefaults.text()
        ButtonEntity.Style.TERTIARY -> ButtonBountyColorsDefaults.tertiary()
        ButtonEntity.Style.ALWAYS_WHITE -> ButtonBountyColorsDefaults.alwaysWhite()
    }
}
