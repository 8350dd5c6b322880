/*
 * Draws a loading placeholder: a padded row of thin rounded bars in the theme surface colour,
 * centred vertically and spaced by the theme spacing, each with the shimmer modifier applied.
 */
package bannerslider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.theme3.AppTheme

@Composable
internal fun BannerLoader() {
    Row(
        modifier = Modifier.padding(
            horizontal = AppTheme.spacing.horizontal,
            vertical = AppTheme.spacing.vertical
        ),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Two bars are drawn, 120 dp then 72 dp wide and both 8 dp tall; each entry added to this
        // list adds one more bar to the row.
        listOf(120.dp, 72.dp).forEach { width ->
            Surface(
                modifier = Modifier
                    .width(width)
                    .height(8.dp)
                    .then(Modifier.shimmer()),
                shape = RoundedCornerShape(AppTheme.radius.medium),
                color = AppTheme.colors.surface
            ) {}
        }
    }
}
