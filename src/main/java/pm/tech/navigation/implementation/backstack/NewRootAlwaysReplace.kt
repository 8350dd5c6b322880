/*
 * Defines a back stack operation that destroys the active element and starts a new element that
 * goes from CREATED to ACTIVE. It reports itself applicable in every state.
 */
package pm.tech.navigation.implementation.backstack

import com.bumble.appyx.core.navigation.NavElement
import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.BackStack.State.ACTIVE
import com.bumble.appyx.navmodel.backstack.BackStack.State.CREATED
import com.bumble.appyx.navmodel.backstack.BackStack.State.DESTROYED
import com.bumble.appyx.navmodel.backstack.active
import com.bumble.appyx.navmodel.backstack.operation.BackStackOperation
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

// Replaces the active element with a new root, whatever the current stack looks like.
@Parcelize
data class NewRootAlwaysReplace<T : Any>(private val element: @RawValue T) : BackStackOperation<T> {

    /**
     * Always true, so invoke also runs on a stack with no active element, where requireNotNull
     * throws IllegalArgumentException.
     */
    override fun isApplicable(elements: List<NavElement<T, BackStack.State>>): Boolean = true

    override fun invoke(elements: List<NavElement<T, BackStack.State>>): List<NavElement<T, BackStack.State>> {
        val topElement = requireNotNull(elements.active) {
            "No previous elements, state=$elements"
        }
        // The result holds only these two elements, so any other element, such as a stashed one,
        // is not in the new list. Example: [A stashed, B active] plus C gives [B→DESTROYED, C
        // CREATED→ACTIVE], and A is absent.
        return listOf(
            topElement.transitionTo(DESTROYED, this),
            NavElement(
                fromState = CREATED,
                targetState = ACTIVE,
                operation = this,
                key = NavKey(element)
            )
        )
    }

}
