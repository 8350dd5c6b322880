/*
 * Wraps content so any text toolbar inside it is a DisabledCopyToolbar around the toolbar already
 * in scope, removing copy and cut.
 */
package input.clipboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalTextToolbar

@Composable
fun DisableCopyTextContainer(
    content: @Composable () -> Unit
) {
    val textToolbar = LocalTextToolbar.current

    CompositionLocalProvider(
        LocalTextToolbar provides DisabledCopyToolbar(textToolbar),
    ) {
        content()
    }
}
