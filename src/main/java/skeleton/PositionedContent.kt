/*
 * Draws a loading skeleton: a column of rounded placeholder bars, one per entry of positions,
 * sized and spaced by the given style.
 */
package skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import placeholder.PlaceholderStyle

/** A placeholder row of [style] for each of [positions], while the content loads. */
@Composable
fun positionedContent(positions: List<Int>, style: PlaceholderStyle) {
    Column {
        // Padding precedes the background, so each bar is inset by the side spacing and the
        // style's top gap, which also sits above the first bar; an empty list draws nothing.
        positions.forEach { _ ->
            Spacer(
                Modifier
                    .padding(top = style.spacing)
                    .padding(horizontal = AppTheme.spacing.medium)
                    .fillMaxWidth()
                    .height(style.height)
                    .background(AppTheme.colors.placeholder, RoundedCornerShape(AppTheme.shapes.small)),
            )
        }
    }
}
