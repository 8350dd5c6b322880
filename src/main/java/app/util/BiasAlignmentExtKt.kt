/*
 * Animates a horizontal alignment by animating its bias float and wrapping the current value back
 * into BiasAlignment.Horizontal.
 */
package app.util

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment

@Composable
fun rememberBiasAlignmentAnimationState(value: BiasAlignment.Horizontal): State<BiasAlignment.Horizontal> {
    val animationState = animateFloatAsState(value.bias, label = "")

    // remember keeps one derivedStateOf across recompositions, and it rereads the animated float,
    // so going from -1 to 1 passes through 0, the centre.
    return remember { derivedStateOf { animationState.toBiasState() } }
}

private fun State<Float>.getBias(): Float =
    value
private fun State<Float>.toBiasState(): BiasAlignment.Horizontal =
    BiasAlignment.Horizontal(getBias())
