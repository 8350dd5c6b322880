package backstack.fader

import com.bumble.appyx.core.navigation.transition.ModifierTransitionHandler
import com.bumble.appyx.navmodel.backstack.BackStack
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
    transitionSpec: @Composable Transition.Segment<BackStack.State>.() -> FiniteAnimationSpec<Float> = {
        tween(durationMillis = 400)
    }
): ModifierTransitionHandler<T, BackStack.State> = remember { BackStackFaderCustom<T>(transitionSpec) }
