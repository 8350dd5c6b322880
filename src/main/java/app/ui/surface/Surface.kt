package app.ui.surface

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * An empty area: the size, background and shape all come from [modifier] (gaps between list
 * items, loading placeholders).
 */
@Composable
fun surface(modifier: Modifier = Modifier) {
    Spacer(modifier)
}
