package counter

import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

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
    AnimatedContent(targetState = count, modifier = modifier, label = "counter") { value ->
        Text(text = value.toString() + suffix.orEmpty(), style = style, textAlign = TextAlign.Center)
    }
}
