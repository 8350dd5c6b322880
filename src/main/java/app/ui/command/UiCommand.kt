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
        val buttonId: String,
        val entity: ButtonEntity,
    ) : UiCommand()

    /**
     * A click on a button that SetButton put in the header, relayed back by its id. It goes the
     * other way, from the header to the block, so it is not a command the header applies.
     */
    data class ButtonClicked(
        val buttonId: String,
    )
}
