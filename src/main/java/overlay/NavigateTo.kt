package overlay

import com.bumble.appyx.navmodel.backstack.BackStack
import pm.tech.navigation.implementation.helper.Modal

/**
 * Shows element over the current one: the elements below stay active, as a modal or bottom sheet
 * needs them drawn underneath.
 */
public fun <T : Any> BackStack<T>.navigateTo(element: T) {
    this.accept(Modal(element))
}
