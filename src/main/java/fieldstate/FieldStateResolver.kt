/*
 * Picks one of several Long values for a field from its mode and flags. Unset variants fall back
 * to default, and the focused ones fall back to editable.
 */
package fieldstate

fun FieldState.getByState(default: Long, disabled: Long = default,
                          readonly: Long = default, editable: Long = default,
                          editableFocused: Long = editable,
                          editableFocusedFilled: Long = editable): Long {

    val mode = mode
    return when (mode) {
        AccessMode.Editable -> {
            when {
                // A focused but hidden editable field gets disabled. For example, visible, focused
                // and filled gives editableFocusedFilled.
                isFocused -> when {
                    isVisible && isFilled -> editableFocusedFilled
                    isVisible -> editableFocused
                    else -> disabled
                }
                isVisible -> editable
                else -> default
            }
        }
        AccessMode.ReadOnly -> when {
            isVisible -> readonly
            else -> default
        }
        AccessMode.Disabled -> disabled
    }

}
