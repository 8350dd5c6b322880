/*
 * Contract between presenter and view: the view receives ViewState values and exposes an event
 * factory for SimpleEvviDexEvent, whose only event is CloseClicked.
 */
package pm.tech.block.integrated.common.simple_branded_header

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

internal interface SimpleEvviDexView : EventSink<SimpleEvviDexView.ViewState>, EventSinkFactory<SimpleEvviDexView.SimpleEvviDexEvent> {
    data class ViewState(
        val logo: ImageSource,
        val isCloseButtonVisible: Boolean,
    )

    sealed class SimpleEvviDexEvent {
        data object CloseClicked : SimpleEvviDexEvent()
    }
}
