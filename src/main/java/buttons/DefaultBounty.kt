package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.ui.bounty.ButtonBountyColors
import bounty.button.ButtonBounty

/** The main button with a plain [text] in the given [colors]; a long text is cut as [overflow] says. */
@Composable
fun DefaultBounty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    colors: ButtonBountyColors,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    ButtonBounty(modifier = modifier, onClick = onClick, text = text, colors = colors, overflow = overflow)
}
