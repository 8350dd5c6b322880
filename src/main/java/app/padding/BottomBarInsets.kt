package app.padding

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.foundation.layout.PaddingValues as ComposePaddingValues

/**
 * The system bar insets under the app's bottom bar, in whole pixels; start and end resolve to
 * left and right by [layoutDirection].
 */
fun bottomBarInsetsOf(
    insets: ComposePaddingValues,
    density: Density,
    layoutDirection: LayoutDirection,
): PaddingValues = with(density) {
    PaddingValuesPxAbsolute(
        insets.calculateLeftPadding(layoutDirection).roundToPx(),
        insets.calculateTopPadding().roundToPx(),
        insets.calculateRightPadding(layoutDirection).roundToPx(),
        insets.calculateBottomPadding().roundToPx(),
    )
}
