package app.date

/**
 * A date the server sent that could not be read; DateParser logs these and answers null.
 */
abstract class DateParseException : Exception()
