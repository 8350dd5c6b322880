package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import bounty.button.ButtonBounty
import app.ui.bounty.ButtonBountyColorsDefaults

/** A button in the theme's primary colours that shows [text]. */
@Composable
fun PrimaryButton(modifier: Modifier = Modifier, onClick: () -> Unit, text: String) =
    ButtonBounty(modifier = modifier, onClick = onClick, text = text, colors = ButtonBountyColorsDefaults.primary())
