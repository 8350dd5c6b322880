package app.util

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Keeps the display on while the calling composable is shown.
 */
@Composable
fun keepScreenOn() {
    val view = LocalView.current
    DisposableEffect(view) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
}

/**
 * Makes the status and navigation bar icons readable on the given background: dark icons on a
 * light color, light icons on a dark one. Outside an activity nothing changes.
 */
@Composable
fun systemBarsColor(color: Color) {
    val view = LocalView.current
    val window = (view.context as? Activity)?.window ?: return
    LaunchedEffect(color) {
        val light = color.luminance() > 0.5f
        WindowInsetsControllerCompat(window, view).apply {
            isAppearanceLightStatusBars = light
            isAppearanceLightNavigationBars = light
        }
    }
}

/**
 * Status bar icons that contrast with [color], the header's background behind them.
 */
@Composable
fun contrastStatusBarColor(color: Color) = SetupContrastStatusBarColor(color)
