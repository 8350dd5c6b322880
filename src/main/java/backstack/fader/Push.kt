/*
 * Extension that submits a PushAlwaysAdd for the element, which BackStackFaderCustom fades in.
 */
package backstack.fader

import com.bumble.appyx.navmodel.backstack.BackStack
import pm.tech.navigation.implementation.backstack.PushAlwaysAdd

public fun <T : Any> BackStack<T>.push(element: T) {
    this.accept(PushAlwaysAdd(element))
}
