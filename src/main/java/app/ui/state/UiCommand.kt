/*
 * One command sets the title with optional navigation and action button events.
 */
package app.ui.state

sealed interface UiCommand {
    data class SetState(
        val title: String,
        val navButton: UiEvent?,
        val actionButton: UiEvent?
    ) : UiCommand
}
