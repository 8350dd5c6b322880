package app.ui.ext

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

/**
 * Switches the hosting activity between a free and a portrait-locked screen orientation.
 *
 * @param enabled Whether to allow any screen orientation (false locks the screen to portrait).
 */
@Composable
fun ManageableScreenOrientation(enabled: Boolean) {
    val context = LocalContext.current
    // A non-Activity context makes the effect below do nothing.
    val activity = context as? Activity

    // Keyed on enabled, so the orientation is reapplied whenever it changes. Disposal restores
    // nothing, so the last requested orientation stays.
    DisposableEffect(
        key1 = enabled, effect = {
            if (enabled) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            EmptyDisposable()
        })
}
