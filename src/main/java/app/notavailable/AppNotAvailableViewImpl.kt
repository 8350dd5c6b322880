/*
 * Draws the not-available screen as a single lazy-list item. render only stores the latest state
 * in Compose state. The item reads that state, so each render redraws it with the new title and
 * button. Button clicks are pushed into the events delegate, which also backs this view's
 * EventSinkFactory side.
 */
package app.notavailable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.util.adaptiveIconPainterResource
import bounty.button.ButtonLowBountyForEntity
import ui.EventsDelegate
import ui.createEventsDelegate

internal class AppNotAvailableViewImpl(
    private val eventsDelegate: EventsDelegate<AppNotAvailableView.Event> = createEventsDelegate()
) : BlockLayout, AppNotAvailableView, EventSinkFactory<AppNotAvailableView.Event> by eventsDelegate {
    /**
     * Null means nothing has been rendered yet. Because it is mutableStateOf, each write from
     * render makes Compose recompose the item that reads it.
     */
    private var state by mutableStateOf<AppNotAvailableView.ViewState?>(null)

    override fun itemHeight(width: Dp): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // Nothing is shown until the first state arrives
            val viewState = state ?: return@item
            // The column takes exactly the size passed to itemListView, on a black background.
            Column(
                modifier = modifier
                    .size(size.width, size.height)
                    .background(Color(0xFF000000)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This spacer and the last one have equal weight and split the leftover height.
                // That keeps the icon, title and button centred vertically at any size.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = adaptiveIconPainterResource(id = AppTheme.icons.icon),
                    contentDescription = "",
                )
                Spacer(Modifier.height(AppTheme.dimens.gap))
                Text(
                    text = viewState.title,
                    modifier = Modifier.padding(horizontal = AppTheme.dimens.horizontalPadding),
                    color = AppTheme.colors.primaryText,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.title,
                )
                Spacer(Modifier.height(AppTheme.dimens.gap))
                // Clicks only push the event. Whether anything follows is up to the presenter and
                // the button's configured action.
                ButtonLowBountyForEntity(
                    onClick = { eventsDelegate.push(AppNotAvailableView.Event.OnButtonClicked) },
                    buttonEntity = viewState.button
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }


    override fun render(state: AppNotAvailableView.ViewState) {
        // This method never draws. The new value takes effect when Compose recomposes the item,
        // and a null state leaves the item empty.
        this.state = state
    }
}
