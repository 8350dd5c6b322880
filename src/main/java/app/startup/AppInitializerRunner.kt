/*
 * Runs every injected initializer in one pass, highest priority first; sorting is stable, so equal
 * priorities keep the set's iteration order.
 */
package app.startup

import android.app.Application
import app.initializer.AppInitializer

class AppInitializerRunner(
    private val appInitializers: Set<AppInitializer>
) : AppInitializer {
    override fun initialize(application: Application) {
        appInitializers
            .sortedWith { a, b -> compareValues(b.priority, a.priority) }
            .forEach { it.initialize(application) }
    }
}
