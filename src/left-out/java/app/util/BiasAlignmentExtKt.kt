package app.util

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import m0.g_2

@Composable
fun rememberBiasAlignmentAnimationState(value: g_2.b_2): State<g_2.b_2> {
    val animationState = animateFloatAsState(value.b(), label = "")

    // derivedStateOf reads the animated float each time it is accessed, so the returned State
    // follows the animation frame by frame.
    return remember { derivedStateOf { animationState.toBiasState() } }
}

private fun State<Float>.getBias(): Float =
    value
private fun State<Float>.toBiasState(): g_2.b_2 =
    g_2.b_2(getBias())
