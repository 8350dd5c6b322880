package bounty.progress

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme

/**
 * The progress bar of [data] with its texts; the same as ProgressBarComponent, tagged [tag].
 */
@Composable
fun ProgressBar(
    data: ProgressBarEntity,
    modifier: Modifier = Modifier,
    tag: String? = null,
) {
    ProgressBarComponent(modifier = modifier, entity = data, testTag = tag)
}

/**
 * A small spinner for something that is loading in place (a trailing icon, a button).
 */
@Composable
fun ProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.loaderTint,
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = color, strokeWidth = 2.dp)
    }
}
