package backstack.fader

import W4.a_2
import pm.tech.navigation.implementation.backstack.PopToRoot

public fun <T : Any> a_2<T>.popToRoot() {
    // A fresh PopToRoot operation is created for each call.
    this.t(PopToRoot())
}
