/*
 * Exposes soft-keyboard visibility to Compose as state. A DisposableEffect adds a global layout
 * listener to the current view. On each layout pass the listener compares the visible window frame
 * with the root height and sets Opened or Closed. The returned disposable removes the listener.
 */
package app.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

@Composable
fun keyboardAsState(): State<KeyboardState> {
    // Starts as Closed until the first layout pass reports otherwise.
    val keyboardState = remember { mutableStateOf(KeyboardState.Closed) }
    val view = LocalView.current

    // Keyed on view, so a new view disposes the old listener and registers a fresh one.
    DisposableEffect(view) {
        registerKeyboardListener(
            view = view,
            keyboardState = keyboardState,
            disposableEffectScope = this
        )
    }

    return keyboardState
}

private fun registerKeyboardListener(
    view: View,
    keyboardState: MutableState<KeyboardState>,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        updateKeyboardState(
            view = view,
            keyboardState = keyboardState
        )
    }
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)

    return KeyboardListenerDisposable(
        view = view,
        listener = listener
    )
}

private fun updateKeyboardState(
    view: View,
    keyboardState: MutableState<KeyboardState>
) {
    val windowFrame = Rect()
    view.getWindowVisibleDisplayFrame(windowFrame)
    val height = view.rootView.height
    // Example: root height 2000 and visible bottom 1200 give a diff of 800, above the threshold of
    // 300, so Opened; a gap of 100 stays Closed.
    val diff = height - windowFrame.bottom
    val threshold = height * 0.15 // 15% height threshold for keyboard
    keyboardState.value = if (diff > threshold) KeyboardState.Opened else KeyboardState.Closed
}
