package app.input.field

/**
 * What a field takes, which picks its keyboard and the characters it accepts.
 */
enum class InputType {
    Text,
    Ascii,
    Number,
    Phone,
    Email,
    Password,
    NumberPassword,
    Decimal,
}
