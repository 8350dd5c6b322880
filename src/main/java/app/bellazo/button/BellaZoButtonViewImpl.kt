/*
 * Compose implementation of the BellaZo button. render stores the latest ViewState in snapshot
 * state. itemListView reads that state and adds a single lazy list item: a leading icon, a title
 * and a subtitle each capped at one line, a trailing icon, and a divider. Clicks on the row are
 * pushed to the events delegate, and subscribe hands consumers to that same delegate, which is how
 * clicks reach the presenter.
 */
package app.bellazo.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import app.image.DrawIcon
import app.bounty.error.DividerBounty
import app.theme3.AppTheme
import app.ui.ext.testTag
import ui.createEventsDelegate
import ui.RelayConsumer
import cancellation.Cancellable
import cancellation.Consumer
import androidx.compose.ui.unit.DpSize

/**
 * The default delegate is created per instance, so each view has its own subscribers.
 */
internal class BellaZoButtonViewImpl(
    private val eventsDelegate: ui.RelayConsumer<BellaZoButtonView.ViewEvent> = createEventsDelegate()
) : BlockLayout, BellaZoButtonView {
    /**
     * Snapshot state, so composables that read it recompose when render assigns a new value. It is
     * null until the first render.
     */
    private var viewState by mutableStateOf<BellaZoButtonView.ViewState?>(null)


    public override fun render(state: BellaZoButtonView.ViewState) {
        this.viewState = state
    }

    override fun subscribe(consumer: Consumer<BellaZoButtonView.ViewEvent>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Before the first render no item is added, so the block takes no space in the list.
        val state = viewState ?: return
        // The key is the title plus a fixed suffix. For title "Odds" the key is
        // "Oddsodds_format_button". If the title changes, the key changes too, and the list treats
        // the result as a new item.
        lazyListScope.item(key = state.title + "odds_format_button") {
            // remember keeps the same interaction source across recompositions, so press state is
            // not reset.
            val interactionSource = remember { MutableInteractionSource() }
            val ripple = androidx.compose.material.ripple(bounded = true)

            // The end padding is 0.dp because the trailing icon adds its own end padding.
            // animateItem animates changes in the item's placement inside the lazy list.
            Row(
                modifier = Modifier
                    .animateItem()
                    .fillMaxWidth()
                    .testTag("odds_format_button")
                    .background(AppTheme.colors.background)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple,
                        onClick = {
                            eventsDelegate.push(BellaZoButtonView.ViewEvent.ButtonClicked)
                        },
                    )
                    .padding(
                        start = AppTheme.dimens.horizontal,
                        top = AppTheme.dimens.vertical,
                        end = 0.dp,
                        bottom = AppTheme.dimens.vertical,
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The leading icon has a fixed size of 24dp and is padded on every side by the
                // vertical dimension.
                DrawIcon(
                    modifier = Modifier
                        .padding(all = AppTheme.dimens.vertical)
                        .size(24.dp),
                    icon = AppTheme.icons.arrow,
                    tint = AppTheme.colors.primary,
                )

                // weight(1f) gives the texts all width the two fixed icons leave, and Ellipsis
                // cuts long titles instead of pushing the icons out.
                Column(modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.vertical)
                    .weight(1f)) {
                    Text(
                        text = state.title,
                        color = AppTheme.colors.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.title,
                    )

                    Text(
                        text = state.selectedBellaZo,
                        color = AppTheme.colors.secondaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.subtitle,
                    )
                }

                // The icons.check icon uses trailingIcon tint and keeps its own padding to the
                // row's end edge.
                DrawIcon(
                    modifier = Modifier
                        .padding(end = AppTheme.dimens.trailing)
                        .size(24.dp),
                    icon = AppTheme.icons.check,
                    tint = AppTheme.colors.trailingIcon,
                )
            }

            // The divider sits inside the same lazy item as the row, so it appears and animates
            // together with it.
            DividerBounty(
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
