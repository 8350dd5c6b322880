/*
 * Animates a TextStyle toward each new target and returns the in-between style as State. It
 * interpolates from a remembered start style to a remembered end style as an Animatable runs from
 * 0 to 1.
 */
package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.lerp

@Composable
fun animateTextStyleAsState(
    targetValue: TextStyle,
    animationSpec: AnimationSpec<Float> = spring(),
    finishedListener: ((TextStyle) -> Unit)? = null,
): State<TextStyle> {
    // Fraction 0 gives firstValue and 1 gives secondValue.
    val transition = remember { Animatable(0f) }
    // Start and end both begin as the first target, so the first result equals that target
    // whatever the fraction.
    val firstValue = remember { mutableStateOf(targetValue) }
    val secondValue = remember { mutableStateOf(targetValue) }
    val progress = transition.value
    // Reading transition.value above makes the composition track each frame, and keying on it
    // rebuilds the derived state whenever the fraction changes.
    val textStyleState = remember(progress) {
        derivedStateOf {
            lerp(
                start = firstValue.value,
                stop = secondValue.value,
                fraction = transition.value,
            )
        }
    }

    LaunchedEffect(targetValue, animationSpec) {
        // Restarting from the current blended style keeps a retarget smooth; halfway from 10sp to
        // 20sp the new start is 15sp.
        firstValue.value = textStyleState.value
        secondValue.value = targetValue
        transition.snapTo(0f)
        transition.animateTo(1f, animationSpec)
        // Runs only when animateTo completes; a newer target cancels this effect first, so the
        // listener is skipped.
        finishedListener?.invoke(textStyleState.value)
    }

    return textStyleState
}
