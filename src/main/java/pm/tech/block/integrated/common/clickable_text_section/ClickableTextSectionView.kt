package pm.tech.block.integrated.common.clickable_text_section

import app.header.content.EventSinkFactory
import app.text.TextWithClickableTags

/**
 * A text whose tagged parts are links: the presenter hands it the text, the view tells which
 * link was clicked.
 */
interface ClickableTextSectionView : EventSinkFactory<ClickableTextSectionView.Event> {

    fun update(state: Update)

    data class Update(val text: TextWithClickableTags)

    sealed interface Event {
        data class LinkClicked(val value: String) : Event
    }
}
