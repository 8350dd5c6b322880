package app.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import bounty.button.ButtonBounty
import bounty.button.ButtonEntity

/** A block's action button as its [button] entity describes it. */
@Composable
fun ActionButton(modifier: Modifier = Modifier, onClick: () -> Unit, button: ButtonEntity) =
    ButtonBounty(modifier = modifier, onClick = onClick, entity = button)
