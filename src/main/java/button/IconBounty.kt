package button

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.bounty.ButtonBountyColors
import bounty.button.ButtonLowBounty

/**
 * A low button with an icon before its [title], in the colours of [style].
 */
@Composable
fun IconBounty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    title: String,
    @DrawableRes icon: Int,
    style: ButtonBountyColors,
) = ButtonLowBounty.IconBounty(modifier = modifier, onClick = onClick, text = title, icon = icon, colors = style)
