/*
 * Wraps the Material checkbox with default colors taken from the app theme, and passes the state,
 * callback, enabled flag and modifier straight through.
 */
package bounty.checkbox

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import app.theme3.AppTheme

@Composable
fun CheckboxBounty(
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean = false,
    enabled: Boolean = true,
    checkedColor: Color = AppTheme.colors.primary,
    uncheckedColor: Color = AppTheme.colors.secondary,
    disabledColor: Color = AppTheme.colors.surface,
    checkmarkColor: Color = AppTheme.colors.onSurface
) {

    // The box is controlled, so clicking only calls onCheckedChange, and the caller must pass the
    // new checked value back in.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(
            checkedColor,
            uncheckedColor,
            checkmarkColor,
            disabledColor
        ),
    )
}
