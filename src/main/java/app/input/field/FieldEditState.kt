package app.input.field

/**
 * Whether the user may change a field: Editable takes input, ReadOnly shows its value and can be
 * focused and copied but not changed, Disabled is greyed out and takes no focus.
 */
enum class FieldEditState {
    Editable,
    ReadOnly,
    Disabled,
}
