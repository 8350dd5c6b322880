package app.date

/** A server date that could not be read; the subclasses say which way of reading failed. */
abstract class DateParseException : Exception()
