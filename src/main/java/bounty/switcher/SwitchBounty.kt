/*
 * Draws a Material Switch with the app's theme colors and a test tag attached to the given
 * modifier. The caller owns the checked state and receives each toggle through onCheckedChange.
 */
package bounty.switcher

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme3.AppTheme
import app.ui.ext.testTag

@Composable
fun SwitchBounty(
    modifier: Modifier = Modifier,
    switchTestTag: String,
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean = false,
    enabled: Boolean = true,
    checkedBoxColor: Color = AppTheme.colors.green,
    checkedBoxTextColor: Color = AppTheme.colors.mainBackground,
    borderColor: Color = AppTheme.colors.secondaryText,
    unCheckedBoxTextColor: Color = AppTheme.colors.primaryText
){
    // The thumb uses borderColor in every state. The checked track uses checkedBoxColor, the
    // unchecked track uses checkedBoxTextColor, and both disabled tracks use
    // unCheckedBoxTextColor. A track alpha of 1f draws the enabled tracks at full opacity, so they
    // are not faded.
    Switch(
        checked = checked,
        onCheckedChange = { onCheckedChange.invoke(it) },
        modifier.testTag(switchTestTag),
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = borderColor,
            checkedTrackColor = checkedBoxColor,
            checkedTrackAlpha = 1f,
            uncheckedThumbColor = borderColor,
            uncheckedTrackColor = checkedBoxTextColor,
            uncheckedTrackAlpha = 1f,
            disabledCheckedThumbColor = borderColor,
            disabledCheckedTrackColor = unCheckedBoxTextColor,
            disabledUncheckedThumbColor = borderColor,
            disabledUncheckedTrackColor = unCheckedBoxTextColor,
        )
    )
}
