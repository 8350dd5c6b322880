package app.ui.command

import bounty.button.ButtonEntity

/**
 * Commands the UI applies; SetButton targets a button by id.
 */
sealed class UiCommand {
    data class SetTitle(
        val title: String,
    ) : UiCommand()

    data class SetButton(
        val id: String,
        val entity: ButtonEntity,
    ) : UiCommand()
}
