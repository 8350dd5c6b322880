/*
 * Extension that submits a NewRootAlwaysReplace for the element, which BackStackFaderCustom shows
 * without fading in.
 */
package backstack.fader

import com.bumble.appyx.navmodel.backstack.BackStack
import pm.tech.navigation.implementation.backstack.NewRootAlwaysReplace

public fun <T : Any> BackStack<T>.setNewRoot(element: T) {
    this.accept(NewRootAlwaysReplace(element))
}
