package text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.text.AnimatedCountText

/** A count that slides to its new value, with [suffix] after it ("99+"). */
@Composable
fun animatedText(
    modifier: Modifier = Modifier,
    count: Int,
    style: TextStyle,
    suffix: String? = null,
) {
    AnimatedCountText(modifier = modifier, count = count, style = style, suffix = suffix)
}
