package app.update.work

import java.util.concurrent.TimeUnit

/**
 * The unit of the update worker's period, flex and backoff.
 */
object WorkDefaults {
    fun timeUnit(): TimeUnit = TimeUnit.HOURS
}
