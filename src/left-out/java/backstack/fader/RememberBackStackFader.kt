package backstack.fader

import Q4.b_2
import W4.a_2
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Creates and remembers a [BackStackFaderCustom], optionally with your own [FiniteAnimationSpec].
 *
 * @param [transitionSpec] The animation spec for a [Transition.Segment]; defaults to a 400 ms tween.
 */
@Composable
public fun <T : Any> rememberBackstackFaderCustom(
    transitionSpec: @Composable Transition.Segment<a_2.a_3>.() -> FiniteAnimationSpec<Float> = {
        tween(durationMillis = 400)
    }
): b_2<T, a_2.a_3> = remember { BackStackFaderCustom<T>(transitionSpec) }
