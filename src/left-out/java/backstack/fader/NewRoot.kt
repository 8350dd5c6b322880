package backstack.fader

import W4.a_2
import pm.tech.navigation.implementation.backstack.NewRootAlwaysReplace

public fun <T : Any> a_2<T>.setNewRoot(element: T) {
    // The fader shows NewRootAlwaysReplace elements opaque at once, without fading.
    this.t(NewRootAlwaysReplace(element))
}
