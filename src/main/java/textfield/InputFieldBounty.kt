package textfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cache.inputfield.InputFieldBountyNew
import app.input.field.InputField
import inputmode.InputMode

/** A form field drawn from its [InputField]; a [InputMode.Clickable] one calls [onClick] when pressed instead of taking text. */
@Composable
fun InputFieldBounty(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    inputField: InputField,
    mode: InputMode,
    testTag: String,
    onClick: () -> Unit = {},
) {
    InputFieldBountyNew(
        modifier = modifier,
        onValueChange = onValueChange,
        field = inputField,
        testTag = testTag,
        onClick = if (mode == InputMode.Clickable) onClick else null,
    )
}
