/*
 * Provides two composable item contents for a lazy list. One is a vertical gap the height of the
 * theme spacing, and the other is an 80.dp shimmering placeholder card.
 */
package jalvedor.outcomes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.theme3.AppTheme

/**
 * These are vals in an object, so each lambda is a single instance shared by every caller. In
 * buttonLambda, shimmer comes before padding, so it covers the full 80.dp, while the rounded
 * surface background is drawn only inside the padding.
 */
internal object JalvedorOutcomesComposables {
    /**
     * A spacer with only a height, used as a gap between list items.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(AppTheme.dimensions.spacing)
        )
    }

    /** Shimmering placeholder item. */
    val buttonLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .shimmer()
                .fillMaxWidth()
                .height(height = 80.dp)
                .padding(
                    start = AppTheme.dimensions.spacing,
                    top = AppTheme.dimensions.verticalSpacing,
                    end = AppTheme.dimensions.spacing,
                    bottom = 0.dp,
                )
                .background(
                    AppTheme.colors.surface,
                    RoundedCornerShape(AppTheme.corners.radius),
                )
        )
    }
}
