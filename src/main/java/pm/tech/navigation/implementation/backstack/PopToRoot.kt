/*
 * Defines a back stack operation that goes back to the first stashed element and destroys every
 * element after it. It applies only when the stack has both an active and a stashed element.
 */
package pm.tech.navigation.implementation.backstack

import com.bumble.appyx.core.navigation.NavElement
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.BackStack.State.ACTIVE
import com.bumble.appyx.navmodel.backstack.BackStack.State.DESTROYED
import com.bumble.appyx.navmodel.backstack.BackStack.State.STASHED
import com.bumble.appyx.navmodel.backstack.operation.BackStackOperation
import kotlinx.parcelize.Parcelize

@Parcelize
class PopToRoot<T> : BackStackOperation<T> {
    override fun isApplicable(elements: List<NavElement<T, BackStack.State>>): Boolean {
        return elements.any { it.targetState == ACTIVE }
            && elements.any { it.targetState == STASHED }
    }

    // Destroys everything above the first stashed element and makes that element active again.
    override fun invoke(elements: List<NavElement<T, BackStack.State>>): List<NavElement<T, BackStack.State>> {
        val stashedIndex = elements.indexOfFirst { it.targetState == STASHED }
        // Example: [A stashed, B stashed, C active] gives stashedIndex 0 and a range of 2 downTo
        // 1, so B and C are destroyed and A becomes active.
        val destroyRange = (elements.lastIndex downTo stashedIndex + 1)
        require(!destroyRange.isEmpty()) { "Nothing to destroy, state=$elements" }
        // With no stashed element, stashedIndex is -1 and the range covers the whole non-empty
        // list, so this check is what rejects that case.
        require(stashedIndex != -1) { "Nothing to remove from stash, state=$elements" }
        return elements.mapIndexed { index, element ->
            when (index) {
                in destroyRange -> element.transitionTo(DESTROYED, this)
                // Elements before stashedIndex are returned unchanged.
                stashedIndex -> element.transitionTo(ACTIVE, this)
                else -> element
            }
        }
    }
}
