package app.selvara

import kotlinx.coroutines.CoroutineScope

/** Runs [builder] with a binding scope whose flows are collected in [scope] and cancelled with it. */
fun launchInScope(scope: CoroutineScope, builder: (LifecycleScope) -> Unit) = scope.launchInScope { builder(this) }
