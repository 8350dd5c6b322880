package app.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.lifecycleScope
import lifecycle.bridge.wrapLifecycle

/**
 * An AndroidX lifecycle seen as the app's own lifecycle (lifecycle.bridge).
 */
fun androidx.lifecycle.Lifecycle.asAppLifecycle(): Lifecycle = wrapLifecycle()

/**
 * A scope on the main thread that is cancelled, with all its children, when the lifecycle is
 * destroyed.
 */
fun Lifecycle.createCoroutineScope(
    context: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob(),
): CoroutineScope = lifecycleScope(context)
