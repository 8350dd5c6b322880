/*
 * Converts Compose padding into pixel insets, resolving start and end to left and right for the
 * given layout direction and scaling dp by the density.
 */
package app.padding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

fun PaddingValues.toPixelInsets(
    density: Density,
    layoutDirection: LayoutDirection,
): PixelInsets {
    return with(density) {
        PixelInsetsValues(
            calculateLeftPadding(layoutDirection).toPx(),
            calculateTopPadding().toPx(),
            calculateRightPadding(layoutDirection).toPx(),
            calculateBottomPadding().toPx(),
        )
    }
}
