/*
 * Holds a field's visibility, fill and focus flags and its access mode for the resolver.
 */
package fieldstate

class FieldState(
    private val visible: Boolean,
    private val filled: Boolean,
    private val focused: Boolean,
    val mode: AccessMode
) {
    val isFilled: Boolean
        get() = filled

    val isVisible: Boolean
        get() = visible

    val isFocused: Boolean
        get() = focused
}
