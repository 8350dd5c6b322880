/*
 * Defines the contract between presenter and view: the view receives ViewState values and offers
 * an event factory typed by Event.
 */
package pm.tech.block.integrated.common.title_subtitle_text

import app.header.content.EventSink
import app.header.content.EventSinkFactory

internal interface TitleSubtitleTextView : EventSink<TitleSubtitleTextView.ViewState>, EventSinkFactory<TitleSubtitleTextView.Event> {

    /**
     * The block sends no events of its own.
     */
    sealed interface Event

    /**
     * The subtitle is null whenever the block's config has none.
     */
    data class ViewState(
        val title: String,
        val subtitle: String?,
    )
}
