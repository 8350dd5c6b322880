package app.compose.surface

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The space a loading element takes; its look (shimmer, background) comes from [modifier]. */
@Composable
fun Placeholder(modifier: Modifier = Modifier) {
    Box(modifier)
}
