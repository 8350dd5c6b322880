/*
 * Sets or clears FLAG_KEEP_SCREEN_ON, which keeps the display on only while this window is
 * visible.
 */
package app.util

import android.view.Window
import android.view.WindowManager

inline fun Window.setKeepScreenOn(keepOn: Boolean) {
    if (keepOn) {
        setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
