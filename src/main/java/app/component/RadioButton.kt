package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.component.radio.AppRadioButton

/** A radio button in the app's colours that reports a tap as a change of its checked state. */
@Composable
fun RadioButton(
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean,
) {
    AppRadioButton(selected = checked, onClick = { onCheckedChange(!checked) }, modifier = modifier)
}
