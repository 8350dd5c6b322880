package inputfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.cache.inputfield.PasswordInputField
import app.input.field.InputField
import app.theme3.AppTheme

/**
 * A form's password field, under the name and parameters some views use: the text is masked
 * until the trailing icon shows it. The field draws its label and text in the theme's styles.
 */
@Composable
fun PasswordInputFieldBountyNew(
    modifier: Modifier = Modifier,
    inputField: InputField.MaskedInputField,
    labelStyle: TextStyle,
    textStyle: TextStyle,
    valueChange: (String) -> Unit,
    tag: String? = null,
) {
    PasswordInputField(
        modifier = modifier,
        state = inputField,
        visibleIcon = AppTheme.icons.passwordVisibleIcon,
        hiddenIcon = AppTheme.icons.passwordHiddenIcon,
        onValueChange = valueChange,
        testTag = tag,
    )
}
