/*
 * Shows a masked input whose mask visibility flips each time the field's action fires, swapping
 * the trailing icon to match. A remembered flag drives the decorated description, which is rebuilt
 * from the flag and the incoming description, then passed to InputFieldBounty with fixed support
 * and hint strategies.
 */
package app.cache.inputfield

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.input.field.InputDecoration
import app.input.field.InputField
import decoration.HintsTextShowStrategy
import decoration.SupportTextShowStrategy
import textformat.mutateCommonDecoration
import textformat.mutateMaskDecoration

@Composable
fun PasswordInputFieldBounty(
    modifier: Modifier = Modifier,
    description: InputField.MaskedInputField,
    hiddenIcon: Int,
    visibleIcon: Int,
    onFocusChanged: (Boolean) -> Unit = { },
    onValueChanged: (InputField) -> Unit,
    tag: String? = null
) {
    // Starts true, so the first render uses the visible mask and visibleIcon.
    var visible by remember { mutableStateOf(true) }
    // Rebuilt whenever the visibility flag or the description changes
    val state = remember(visible, description) {
        mutableStateOf(
            description.mutateMaskDecoration {
                // Only these two mask decoration kinds are listed, and each is copied with the
                // current flag.
                when (this) {
                    is InputDecoration.InputMergeWithMaskDecoration -> copy(visible = visible)
                    is InputDecoration.ReplaceInputMaskDecoration -> copy(visible = visible)
                }
            }.mutateCommonDecoration {
                // The icon tracks the flag: visibleIcon while true, hiddenIcon while false.
                copy(trailingIcon = if (visible) visibleIcon else hiddenIcon)
            }
        )
    }

    InputFieldBounty(
        modifier = modifier,
        onValueChanged = onValueChanged,
        state = state.value,
        onFocusChanged = onFocusChanged,
        supportTextShowStrategy = SupportTextShowStrategy.AlwaysWhenSuccessOrAtLeastOneFocusing,
        hintsTextShowStrategy = HintsTextShowStrategy.WhenFocused,
        action = { visible = !visible },
        tag = "${tag}_${if (visible) "hidden" else "visible"}"
    )
}
