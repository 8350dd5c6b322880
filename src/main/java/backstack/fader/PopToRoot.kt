/*
 * Extension that submits a PopToRoot operation to this back stack through accept.
 */
package backstack.fader

import com.bumble.appyx.navmodel.backstack.BackStack
import pm.tech.navigation.implementation.backstack.PopToRoot

public fun <T : Any> BackStack<T>.popToRoot() {
    this.accept(PopToRoot())
}
