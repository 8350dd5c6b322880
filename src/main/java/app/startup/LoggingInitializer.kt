/*
 * At startup, switches EventsFeature off by calling setEnabled(false); this initializer takes no
 * dependencies.
 */
package app.startup

import android.app.Application
import app.initializer.AppInitializer
import app.ui.ext.EventsFeature

internal class LoggingInitializer : AppInitializer {
    override fun initialize(application: Application) {
        EventsFeature.setEnabled(false)
    }
}
