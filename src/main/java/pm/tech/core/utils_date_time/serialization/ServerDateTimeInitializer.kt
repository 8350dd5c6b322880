/*
 * Startup hook that gives the injected DateParsing to ServerDateTimeSerializer's shared parser,
 * which any decode of ServerDateTime needs.
 */
package pm.tech.core.utils_date_time.serialization

import android.app.Application
import app.date.DateParsing
import startup.AppInitializer

class ServerDateTimeInitializer(private val parser: DateParsing) : AppInitializer {

    override val priority: Int
        get() = 100

    override fun initialize(application: Application) {
        ServerDateTimeSerializer.parser = parser
    }
}
