package app.ui.animation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment

/** Animates a move to this vertical alignment, as app.util's rememberBiasAlignmentAnimationState does horizontally. */
@Composable
fun BiasAlignment.Vertical.biasAlignmentAsState(): State<BiasAlignment.Vertical> {
    val animationState = animateFloatAsState(bias, label = "")
    return remember { derivedStateOf { BiasAlignment.Vertical(animationState.value) } }
}
