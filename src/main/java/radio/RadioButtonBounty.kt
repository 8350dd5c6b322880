package radio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.component.radio.AppRadioButton

/** A radio button in the app's colours, which can be disabled. */
@Composable
fun RadioButtonBounty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    selected: Boolean,
    enabled: Boolean = true,
) = AppRadioButton(selected = selected, onClick = onClick, modifier = modifier, enabled = enabled)
