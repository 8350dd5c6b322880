package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.bounty.ButtonBountyColors
import bounty.button.ButtonBounty

/** The main button in the given [colors] that shows [text]. */
@Composable
fun DefaultBounty(modifier: Modifier = Modifier, colors: ButtonBountyColors, onClick: () -> Unit, text: String) =
    ButtonBounty(modifier = modifier, onClick = onClick, text = text, colors = colors)
