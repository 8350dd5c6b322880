/*
 * Declares a picker contract typed as an EventSink of ViewState and an EventSinkFactory of
 * Intent2, whose state is a title, a list of selectable items and an apply button.
 */
package pm.tech.block.jalvedor.freebet.picker

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface FreebetPickerFeature2 : EventSink<FreebetPickerFeature2.ViewState>, EventSinkFactory<FreebetPickerFeature2.Intent2> {

    data class ViewState(
        val title: String,
        val items: List<Item>,
        val applyButton: ButtonEntity,
    ) {
        data class Item(
            val id: String,
            val isSelected: Boolean,
            val title: String,
            val info: List<String>,
        )
    }

    /**
     * Selection is keyed by the item id string, and ApplyClick carries no payload.
     */
    sealed class Intent2 {
        data class ItemSelected(val id: String) : Intent2()
        data object ApplyClick : Intent2()
    }
}
