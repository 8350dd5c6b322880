package app.date

/**
 * A server date that could not be read; the subclasses say why.
 */
abstract class DateParseException : Exception()
