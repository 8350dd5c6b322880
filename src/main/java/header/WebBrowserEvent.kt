package header

import app.ui.command.UiCommand

/** What the header sends back to a web block, under the names the block uses. */
object WebBrowserEvent {
    typealias ButtonClick = UiCommand.ButtonClicked
}
