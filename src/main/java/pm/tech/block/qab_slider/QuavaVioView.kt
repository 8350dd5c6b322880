package pm.tech.block.qab_slider

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.image.ImageSource

/**
 * A row of quick-access buttons: the presenter renders the configured items, the view tells which
 * one was tapped.
 */
interface QuavaVioView : BlockLayout, EventSinkFactory<QuavaVioView.Event> {

    fun onStateChanged(state: State)

    fun render(state: State) = onStateChanged(state)

    /** Adds the row to the screen list. */
    fun LazyListScope.itemListView(modifier: Modifier, backgroundColor: Color, listState: LazyListState)

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) =
        lazyListScope.itemListView(modifier, Color.Unspecified, listState)

    data class State(val items: List<Item>) {
        data class Item(val actionId: String, val text: String, val imageSource: ImageSource)
    }

    sealed interface Event {
        data class ItemClicked(val actionId: String) : Event {
            val id: String get() = actionId
        }
    }
}
