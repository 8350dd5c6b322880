package orientation

import androidx.compose.runtime.Composable
import app.ui.ext.ManageableScreenOrientation as ScreenOrientation

/**
 * Lets the activity turn to landscape while [enabled]; else it is held in portrait.
 */
@Composable
fun ManageableScreenOrientation(enabled: Boolean) {
    ScreenOrientation(enabled)
}
