package logging

/**
 * The app's log under the name Java callers import; the app logger implements both names.
 */
interface Logger : app.logging.Logger

typealias LogLevel = app.logging.LogLevel
