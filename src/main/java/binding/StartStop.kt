package binding

import app.selvara.LifecycleScope
import app.selvara.launchOnCreated
import app.selvara.launchOnStarted
import lifecycle.bridge.Lifecycle

/**
 * Runs [block] each time the lifecycle starts; what it binds is unbound when the lifecycle stops.
 */
fun Lifecycle.startStop(block: LifecycleScope.() -> Unit) = launchOnStarted(block)

/**
 * Runs [block] when the lifecycle is created; what it binds is unbound when it is destroyed.
 */
fun Lifecycle.createDestroy(block: LifecycleScope.() -> Unit) = launchOnCreated(block)
