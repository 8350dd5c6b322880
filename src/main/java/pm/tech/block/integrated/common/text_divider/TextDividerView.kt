package pm.tech.block.integrated.common.text_divider

import app.header.content.EventSink
import app.header.content.EventSinkFactory

/**
 * A horizontal divider with a centred label. It only shows what it is given: the view sends no
 * events.
 */
internal interface TextDividerView : EventSink<TextDividerView.ViewState>, EventSinkFactory<Unit> {

    sealed interface ViewState {
        val text: String
    }

    data class ShowDivider(override val text: String) : ViewState
}
