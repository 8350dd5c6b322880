package dates

/** The display date formatter under the name this package's users import. */
typealias DateFormatter = app.date.DateFormatter
