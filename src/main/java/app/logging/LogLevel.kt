/*
 * Severities a log line can carry, from DEBUG to ERROR.
 */
package app.logging

enum class LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
}
