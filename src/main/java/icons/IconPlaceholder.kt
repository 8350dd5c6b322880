/*
 * Shows a round shimmer where an icon will be, in the theme's secondary shimmer colour.
 */
package icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.shimmer
import app.theme3.AppTheme

/** A round shimmering spot where an icon will be. */
@Composable
fun IconPlaceholder(modifier: Modifier = Modifier) {
    // A Spacer has no size of its own, so the caller's modifier must give one. Otherwise nothing
    // shows.
    Spacer(modifier.shimmer().background(AppTheme.colors.shimmerSecondary, CircleShape))
}
