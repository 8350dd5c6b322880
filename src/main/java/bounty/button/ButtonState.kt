package bounty.button

/**
 * State of a button: Enabled takes clicks, Loading shows a spinner in place of its content and
 * takes none, Disabled is drawn in the disabled colours and takes none.
 */
enum class ButtonState {
    Enabled,
    Loading,
    Disabled,
}
