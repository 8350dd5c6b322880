package backstackops

import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.NewRoot
import com.bumble.appyx.navmodel.backstack.operation.pop
import pm.tech.navigation.implementation.helper.PopModal

/**
 * Removes what is on top: an element shown over others (several active) is destroyed with
 * PopModal, a pushed one with a regular pop that brings the stashed element back.
 */
public fun <T : Any> BackStack<T>.popBackStack() {
    val popModal = PopModal<T>()
    if (popModal.isApplicable(this.elements.value)) {
        this.accept(popModal)
    } else {
        this.pop()
    }
}

/**
 * Makes element the only one left, unless it already is the root.
 */
public fun <T : Any> BackStack<T>.replaceRoot(element: T) {
    this.accept(NewRoot(element))
}
