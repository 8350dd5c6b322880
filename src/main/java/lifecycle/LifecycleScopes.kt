package lifecycle

import kotlinx.coroutines.CoroutineScope
import lifecycle.bridge.lifecycleScope as scopeOf

/** A main-thread scope that is cancelled when [lifecycle] is destroyed. */
fun lifecycleScope(lifecycle: lifecycle.bridge.Lifecycle): CoroutineScope = lifecycle.scopeOf()
