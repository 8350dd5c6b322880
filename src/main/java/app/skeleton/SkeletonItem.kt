package app.skeleton

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A skeleton placeholder: an empty box that the modifier sizes, shapes and shimmers. */
@Composable
fun SkeletonItem(modifier: Modifier = Modifier) {
    Box(modifier = modifier)
}
