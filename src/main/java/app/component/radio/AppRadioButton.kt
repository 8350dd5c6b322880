/*
 * Wraps the Material 3 radio button and sets only its colours from the theme: the primary colour
 * when selected, the icon tint when not.
 */
package app.component.radio

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

/** A radio button in the app's colours. */
@Composable
fun AppRadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // A null onClick is passed through as it is; Material 3 then draws a radio button that does
    // not react to taps.
    RadioButton(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = RadioButtonDefaults.colors(
            selectedColor = AppTheme.colors.primary,
            unselectedColor = AppTheme.colors.iconTint,
        ),
    )
}
