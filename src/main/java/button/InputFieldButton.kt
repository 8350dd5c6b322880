package button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import bounty.button.ButtonBounty
import bounty.button.ButtonEntity

/** A form's button, under the name and parameters some views use. */
@Composable
fun InputFieldButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    inputFieldButtonEntity: ButtonEntity,
) {
    ButtonBounty(modifier = modifier, onClick = onClick, entity = inputFieldButtonEntity)
}
