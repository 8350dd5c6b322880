package backstack.fader

import W4.a_2
import pm.tech.navigation.implementation.backstack.PushAlwaysAdd

public fun <T : Any> a_2<T>.push(element: T) {
    // PushAlwaysAdd is no new-root operation, so the fader fades it in.
    this.t(PushAlwaysAdd(element))
}
