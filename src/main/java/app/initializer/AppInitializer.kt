package app.initializer

import android.app.Application

/**
 * One step of the process start. AppInitializerRunner runs every bound initializer from
 * Application.onCreate, higher priority first.
 */
interface AppInitializer {
    /**
     * Initializers that do not override it share priority 0 and keep their set order.
     */
    val priority: Int
        get() = 0

    fun initialize(application: Application)
}
