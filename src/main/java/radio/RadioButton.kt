package radio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.component.radio.AppRadioButton

/** A radio button in the theme's colours: selected, or not. */
@Composable
fun RadioButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    selected: Boolean,
) = AppRadioButton(selected = selected, onClick = onClick, modifier = modifier)
