package uikit

import androidx.compose.runtime.Composable
import app.theme3.AppTheme
import components.toast.ToastColors

/**
 * Colours of the root's toasts: accent for good news, default for the rest.
 */
object BToastDefaults {
    @Composable
    fun accentColors(): ToastColors = ToastColors(
        containerColor = AppTheme.colors.surface,
        contentColor = AppTheme.colors.accent,
    )

    @Composable
    fun defaultColors(): ToastColors = ToastColors(
        containerColor = AppTheme.colors.surface,
        contentColor = AppTheme.colors.error,
    )
}
