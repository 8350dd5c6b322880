package radio

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

/**
 * A radio button in the app's colours: the selected one in the primary colour, the others in the
 * secondary one.
 */
@Composable
fun RadioButtonBounty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    selected: Boolean,
    enabled: Boolean = true,
) {
    RadioButton(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = RadioButtonDefaults.colors(
            selectedColor = AppTheme.colors.primary,
            unselectedColor = AppTheme.colors.secondary,
        ),
    )
}
