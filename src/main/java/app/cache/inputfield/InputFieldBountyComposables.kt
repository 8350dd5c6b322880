/*
 * Exposes one shared lambda that wraps any composable content inside DisableCopyTextContainer, so
 * callers can pass it wherever a content wrapper is expected.
 */
package app.cache.inputfield

import androidx.compose.runtime.Composable
import input.clipboard.DisableCopyTextContainer

internal object InputFieldBountyComposables {

    val composableLambda: @Composable (content: @Composable () -> Unit) -> Unit =
        { content ->
            DisableCopyTextContainer {
                content()
            }
        }
}
