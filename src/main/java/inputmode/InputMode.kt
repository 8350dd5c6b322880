package inputmode

/** How a form field takes its value: typed in, or through a click that opens a picker. */
enum class InputMode {
    Editable,
    Clickable,
}
