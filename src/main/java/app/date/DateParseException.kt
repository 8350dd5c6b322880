package app.date

/**
 * A date the backend sent could not be read; the subclasses say how it failed.
 */
internal abstract class DateParseException : Exception()
