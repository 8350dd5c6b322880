/*
 * Shows a title and an optional subtitle as one item in a lazy list, with padding, colours and
 * text styles taken from the app theme. A presenter pushes a ViewState through render, which
 * stores it in Compose state. The item lambda added by itemListView reads that state, so a later
 * render recomposes the item. No events are raised here; subscribers are only handed on to the
 * relay delegate.
 */
package pm.tech.block.integrated.common.title_subtitle_text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.component.BlockLayout
import cancellation.Cancellable
import cancellation.Consumer
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.header.content.EventSinkFactory
import androidx.compose.ui.unit.DpSize

internal class TitleSubtitleTextViewImpl(
    private val eventsDelegate: RelayConsumer<TitleSubtitleTextView.Event> = EventsDelegateFactory.create()
) : BlockLayout, TitleSubtitleTextView, EventSinkFactory<TitleSubtitleTextView.Event> {

    /**
     * Returns null for every value; this view offers no conversion.
     */
    override fun toDp(value: Float): Dp? = null

    /**
     * Compose-observable holder that is null until the first render, written by render and read
     * inside the list item.
     */
    private var state by mutableStateOf<TitleSubtitleTextView.ViewState?>(null)

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        lazyListScope.item {
            // Before any render the item emits nothing, so it leaves an empty slot rather than
            // failing.
            val viewState = state ?: return@item

            TitleSubtitleBlock(
                viewState.title,
                viewState.subtitle,
            )
        }
    }

    @Composable
    private fun TitleSubtitleBlock(title: String, subtitle: String?) = Column(
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.horizontalPadding)
            .padding(top = AppTheme.dimens.topPadding, bottom = AppTheme.dimens.bottomPadding),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = AppTheme.colors.titleColor,
            style = AppTheme.typography.titleStyle,
        )

        // A null subtitle drops the second Text entirely, so spacedBy adds no gap below the title.
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = AppTheme.colors.subtitleColor,
                style = AppTheme.typography.subtitleStyle,
            )
        }
    }

    override fun render(state: TitleSubtitleTextView.ViewState) {
        this.state = state
    }

    override fun subscribe(consumer: Consumer<TitleSubtitleTextView.Event>): Cancellable {
        // Subscriptions go straight to the delegate, which supplies the returned Cancellable.
        return eventsDelegate.subscribe(consumer)
    }
}
