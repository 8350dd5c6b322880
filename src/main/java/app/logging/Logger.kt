package app.logging

/**
 * The app's log: one line per call, under a tag.
 */
interface Logger {
    fun log(level: LogLevel, tag: String, message: String)
}
