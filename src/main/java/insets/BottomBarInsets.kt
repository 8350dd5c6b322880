package insets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.padding.bottomBarInsetsOf

/**
 * LaunchActivity's name for [bottomBarInsetsOf].
 */
fun calculateBottomBarInsets(
    insets: PaddingValues,
    density: Density,
    layoutDirection: LayoutDirection,
): app.padding.PaddingValues = bottomBarInsetsOf(insets, density, layoutDirection)
