package app.input.field

/** The characters of an input mask, separators included. */
typealias MaskChars = CharArray

/** The characters of a mask that the user does not type (spaces, dashes, brackets). */
typealias Separators = Set<Char>

/** Whether a mask shows its unfilled slots as placeholders. */
typealias Placeholder = Boolean
