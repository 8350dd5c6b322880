package app.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import D4.d_2
import m0.p_2

/**
 * Contains singleton objects for Composable lambdas used in screen composition.
 */
object ComposableSingletons {

    /**
     * Held once so the same lambda instance is reused on every use.
     */
    val emptyContent: @Composable () -> Unit = { }

    val rendererContent: @Composable (d_2) -> Unit = { renderer ->
        renderer.b(
            p_2
                .a(Modifier, 1.0F)
        )
    }
}
