package counter

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.text.AnimatedCountText

/**
 * A number, with an optional [suffix] ("99+"); a new count replaces the old one with an animation.
 */
@Composable
fun AnimatedCounter(
    modifier: Modifier = Modifier,
    count: Int,
    style: TextStyle,
    suffix: String? = null,
) {
    AnimatedCountText(modifier = modifier, count = count, style = style, suffix = suffix)
}
