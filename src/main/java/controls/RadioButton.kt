package controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.component.radio.AppRadioButton

/** A radio button in the app's colours. */
@Composable
fun RadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) = AppRadioButton(selected = selected, onClick = onClick, modifier = modifier)
