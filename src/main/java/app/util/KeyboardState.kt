package app.util

/** Whether the soft keyboard is shown, as [keyboardAsState] reads it from the window's layout. */
enum class KeyboardState {
    Opened,
    Closed;

    companion object {
        /** The keyboard sheet is up: the name some views use for [Opened]. */
        val Expanded: KeyboardState get() = Opened
    }
}

/** The keyboard's state under the name the views that watch it as a sheet use. */
typealias SheetValue = KeyboardState
