/*
 * Draws a header that reaches up under the status bar. A spacer as tall as the status bar inset is
 * painted in the header color, and the caller's content is laid out below it.
 */
package app.ui.header

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.util.contrastStatusBarColor

@Composable
fun HeaderWithStatusBar(content: @Composable () -> Unit, color: Color) {
    // Called on each composition with the same color that paints the spacer.
    contrastStatusBarColor(color)
    Column(
        Modifier.fillMaxWidth()
    ) {
        // Fills the status bar area with the header color
        Spacer(
            Modifier.fillMaxWidth()
                .background(color)
                .windowInsetsTopHeight(WindowInsets.statusBars)
        )
        // Placed after the spacer, so content starts below the status bar instead of behind it.
        content()
    }
}
