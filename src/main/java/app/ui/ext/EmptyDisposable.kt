package app.ui.ext

import androidx.compose.runtime.DisposableEffectResult

/**
 * Stands for an effect that has nothing to undo when it leaves composition.
 */
class EmptyDisposable : DisposableEffectResult {
    override fun dispose() {
        // No-op for empty dispose
    }
}
