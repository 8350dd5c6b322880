package radio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import androidx.compose.material3.RadioButtonDefaults

/** A radio button in the theme's colours: selected, or not. */
@Composable
fun RadioButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    selected: Boolean,
) {
    androidx.compose.material3.RadioButton(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        colors = RadioButtonDefaults.colors(
            selectedColor = AppTheme.colors.primary,
            unselectedColor = AppTheme.colors.textSecondary,
        ),
    )
}
