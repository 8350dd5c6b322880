/*
 * Two composables for the toast icon's image slot, each filling the space it is given with the
 * theme's surface variant in a medium rounded shape.
 */
package components.toast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

/**
 * What an engagement toast's icon shows while its image loads, and when it fails to load.
 */
object ToastIconDefaults {
    val placeholder: @Composable () -> Unit = {
        Box(
            Modifier
                .fillMaxSize()
                .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(AppTheme.radii.medium)),
        )
    }

    /**
     * Drawn the same as the placeholder, so an image that fails to load looks like one still
     * loading.
     */
    val error: @Composable () -> Unit = {
        Box(
            Modifier
                .fillMaxSize()
                .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(AppTheme.radii.medium)),
        )
    }
}
