/*
 * Supplies a vertical slide animation for back stack elements as a Compose modifier.
 * createModifier animates an Offset between per-state targets chosen by offsetFor, using the
 * supplied transition spec. For elements being destroyed, destroyedOffset picks the direction from
 * the operation that caused the change. The animated offset is multiplied by the screen density
 * and rounded by scaleOffset before it is applied. rememberBackstackSliderVertical keeps one
 * handler per composition.
 */
package app.links

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import com.bumble.appyx.navmodel.backstack.BackStack.State as NavElementState
import com.bumble.appyx.navmodel.backstack.operation.BackStackOperation
import com.bumble.appyx.navmodel.backstack.operation.NewRoot
import com.bumble.appyx.navmodel.backstack.operation.Pop
import com.bumble.appyx.navmodel.backstack.operation.Push
import com.bumble.appyx.navmodel.backstack.operation.Remove
import com.bumble.appyx.navmodel.backstack.operation.Replace
import com.bumble.appyx.navmodel.backstack.operation.SingleTop
import pm.tech.navigation.implementation.helper.Modal
import pm.tech.navigation.implementation.helper.PopModal
import com.bumble.appyx.core.navigation.transition.ModifierTransitionHandler
import com.bumble.appyx.core.navigation.transition.TransitionDescriptor
import kotlin.math.roundToInt

class BackStackSliderVertical<T>(
    private val transitionSpec: @Composable Transition.Segment<NavElementState>.() -> FiniteAnimationSpec<Offset>,
    private val reversed: Boolean
) : ModifierTransitionHandler<T, NavElementState>() {
    fun isReversed(): Boolean {
        return this.reversed
    }

    private fun zeroOffset(): Offset {
        return Offset(0f, 0f)
    }

    private fun negativeOffset(height: Float): Offset {
        return Offset(0f, -height)
    }

    private fun positiveOffset(height: Float): Offset {
        return Offset(0f, height)
    }

    override fun createModifier(
        modifier: Modifier,
        transition: Transition<NavElementState>,
        descriptor: TransitionDescriptor<T, out NavElementState>
    ): Modifier {
        return modifier.composed {
            // Height comes from the descriptor bounds, so a full slide moves an element exactly
            // one element height.
            val height = descriptor.params.bounds.height.value
            // Each back stack state maps to a target offset, and the transition animates between
            // those targets whenever the state changes.
            val offset = transition.animateValue(
                typeConverter = Offset.Companion.VectorConverter,
                transitionSpec = {
                    transitionSpec(this)
                },
                label = "",
                targetValueByState = {
                    offsetFor(it, descriptor, height)
                }
            )
            // Example: a height of 800 with density 2.5 gives Offset(0, 800), which becomes
            // IntOffset(0, 2000) pixels.
            this.offset { scaleOffset(offset.value, this.density) }
        }
    }

    /**
     * Active and stashed elements sit at zero, so stashed screens stay in place under the new one.
     */
    private fun offsetFor(
        state: NavElementState,
        descriptor: TransitionDescriptor<T, out NavElementState>,
        height: Float
    ): Offset {
        val result = when (state) {
            // A modal operation creates its element already in place, while other new elements
            // start one height below and slide up to zero.
            NavElementState.CREATED -> if (descriptor.operation is Modal<*>) {
                zeroOffset()
            } else {
                positiveOffset(height)
            }
            NavElementState.ACTIVE -> zeroOffset()
            NavElementState.STASHED -> zeroOffset()
            NavElementState.DESTROYED -> destroyedOffset(
                descriptor = descriptor,
                height = height
            )
        }
        return result
    }

    private fun destroyedOffset(
        descriptor: TransitionDescriptor<T, out NavElementState>,
        height: Float
    ): Offset {
        // The offset for a leaving element depends on the operation that removed it. A popped
        // modal leaves without moving. Push, Pop, Remove and single-top reactivation send the
        // element one height down. Replace, NewRoot and single-top replace send it one height up.
        val result: Offset = when (val op: BackStackOperation<*>? =
            descriptor.operation as? BackStackOperation<*>) {
            is PopModal -> {
                zeroOffset()
            }
            is Push<*>, is Pop, is Remove, is SingleTop.SingleTopReactivateBackStackOperation -> {
                positiveOffset(height)
            }
            is Replace, is NewRoot, is SingleTop.SingleTopReplaceBackStackOperation -> {
                negativeOffset(height)
            }
            // A descriptor whose operation is not a BackStackOperation makes the cast yield null,
            // and that throws an IllegalStateException.
            null -> error("Unexpected operation: $op")
            else -> positiveOffset(height)
        }
        return result
    }

}

// Scales both coordinates by the given factor and rounds them to whole pixels.
fun scaleOffset(offset: Offset, scale: Float): IntOffset {
    return IntOffset((offset.x * scale).roundToInt(), (offset.y * scale).roundToInt())
}

@Composable
fun <T> rememberBackstackSliderVertical(
    transitionSpec: @Composable Transition.Segment<NavElementState>.() -> FiniteAnimationSpec<Offset> = {
        tween(durationMillis = 300)
    },
    reversed: Boolean = false
): ModifierTransitionHandler<T, NavElementState> {
    // Because remember has no keys, the handler is created once, and later transitionSpec or
    // reversed arguments are ignored.
    return remember { BackStackSliderVertical<T>(transitionSpec, reversed) }
}
