package app.input.field

/**
 * Label, icons and support texts shown around the input area of any field variant.
 */
@Suppress("unused")
data class CommonDecoration(
    /** Label text of the field. */
    val labelText: String? = null,
    /** Optional icon placed before the input value. */
    val leadingIcon: Int? = null,
    /** Optional icon placed after the input value. */
    val trailingIcon: Int? = null,
    /** Support text for an empty field. */
    val emptySupportText: String? = null,
    /** Support text for an invalid value. */
    val errorSupportText: String? = null,
    /** Support text for a valid value. */
    val successSupportText: String? = null,
    /** Regular support text. */
    val regularSupportText: String? = null,
    /** Hints attached to the field. */
    val hints: List<String> = emptyList(),
)
