/*
 * Maps an InputType to its character filter: text-like types allow everything, numeric and phone
 * types allow only digits, and only Decimal uses the given separator.
 */
package app.input.field

import app.amounts.DecimalSeparator

/**
 * Picks the character filter matching an input type.
 */
fun InputType.toInputFilter(
    decimalSeparator: DecimalSeparator,
): InputCharacterFilter = when (this) {
    InputType.Text,
    InputType.Email,
    InputType.Password,
    InputType.Ascii -> InputCharacterFilter.AllowAllFilter
    InputType.Number,
    InputType.Phone,
    InputType.NumberPassword -> InputCharacterFilter.OnlyDigitsFilter
    InputType.Decimal -> InputCharacterFilter.OnlyDecimalsFilter(decimalSeparator)
}
