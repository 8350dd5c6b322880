/*
 * Fades each back-stack element in or out as a Compose modifier transition handler. For each
 * element, createModifier wraps the given modifier in a composed block, animates a float along the
 * back-stack transition using the caller's spec, and applies it as alpha. The target alpha comes
 * from the element's state and, for CREATED, from the operation that added it.
 */
package backstack.fader

import com.bumble.appyx.core.navigation.transition.ModifierTransitionHandler
import com.bumble.appyx.core.navigation.transition.TransitionDescriptor
import com.bumble.appyx.navmodel.backstack.BackStack
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.bumble.appyx.navmodel.backstack.operation.NewRoot
import pm.tech.navigation.implementation.backstack.NewRootAlwaysReplace

public class BackStackFaderCustom<T : Any>(
    private val transitionSpec: @Composable (Transition.Segment<BackStack.State>) -> FiniteAnimationSpec<Float>
) : ModifierTransitionHandler<T, BackStack.State>() {

    override fun createModifier(
        modifier: Modifier,
        transition: Transition<BackStack.State>,
        descriptor: TransitionDescriptor<T, BackStack.State>
    ): Modifier =
        modifier.composed {

            // This is built inside composed because animateFloat is a composable call;
            // transitionSpec picks the animation for each segment between two states.
            val animatedAlpha: State<Float> =
                transition.animateFloat(
                    transitionSpec = transitionSpec,
                    label = ""
                ) { state ->
                    // A new root is shown at once; other new elements fade in.
                    when (state) {
                        BackStack.State.CREATED -> {
                            // Because a new root's CREATED target is 1, its move from CREATED to
                            // ACTIVE animates from 1 to 1, so there is no visible fade.
                            when (descriptor.operation) {
                                is NewRootAlwaysReplace<*>,
                                is NewRoot<*> -> 1.0f
                                else -> 0.0f
                            }
                        }
                        // Every state other than CREATED and ACTIVE targets 0, so elements leaving
                        // the active position fade out.
                        BackStack.State.ACTIVE -> 1.0f
                        else -> 0.0f
                    }
                }

            // Reading the value here re-runs this block on each animation frame.
            alpha(animatedAlpha.value)
        }
}
