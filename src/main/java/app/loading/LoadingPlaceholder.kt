package app.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.bounty.error.shimmer
import app.theme3.AppTheme

/**
 * A shimmering block in the skeleton colour that stands in for content while it loads; its size
 * comes from [modifier].
 */
@Composable
fun LoadingPlaceholder(modifier: Modifier = Modifier) {
    Box(
        modifier
            .clip(RoundedCornerShape(AppTheme.skeleton.base))
            .shimmer()
            .background(AppTheme.colors.skeleton),
    )
}
