/*
 * Registers or unregisters each listed type on an EngagementLocker, in list order.
 */
package app.typing

fun EngagementLocker.registerAll(types: List<GamesPreviewFeature>) {
  types.forEach { register(it) }
}

fun EngagementLocker.unregisterAll(types: List<GamesPreviewFeature>) {
  types.forEach { unregister(it) }
}
