/*
 * Draws the theme's default loading spinner at 32dp, centred in its box, with an overridable
 * colour and stroke width and an optional tag for finding it in UI tests.
 */
package app.bounty.error

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme

/**
 * A spinner centred in [modifier]'s bounds, tagged [tag] for tests.
 */
@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    tag: String? = null,
    color: Color = AppTheme.colors.loaderTint,
    strokeWidth: Dp = 3.dp,
) {
    // The tag is added only when one is given, so a null tag leaves the caller's modifier as it
    // was.
    Box(
        modifier = if (tag != null) modifier.testTag(tag) else modifier,
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = color,
            strokeWidth = strokeWidth,
        )
    }
}
