/*
 * Renders a search history panel into a lazy list from a Compose state field that only updateState
 * replaces. lazyColumnContent reads the current state and adds one item: either an empty-state
 * view or a card with a header and one row per history entry. Taps go out through the events
 * delegate, as Dismiss from the header's clearAllText and as Copy with the entry's text from a
 * row. Until updateState has been called, state is null and lazyColumnContent adds nothing.
 */
package app.searchhistory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.bounty.error.BlockDivider
import app.bounty.error.GenericErrorView
import ui.EventsDelegate
import ui.EventsDelegateFactory
import app.header.content.EventSinkFactory
import app.image.DrawIcon
import app.ui.modifier.bordered
import app.theme3.AppTheme
import app.lazylist.LazyListItemView as DpConverter

/**
 * The EventSinkFactory members are delegated to the same object that the composables below invoke
 * with actions, so both sides share one delegate instance.
 */
class SearchHistoryViewImpl(
    private val viewEventsDelegate: EventsDelegate<ClipboardWriter.Action> = EventsDelegateFactory()
) : ClipboardWriter,
    EventSinkFactory<ClipboardWriter.Action> by viewEventsDelegate,
    DpConverter {

    /**
     * Backed by mutableStateOf so composables that read it recompose when updateState assigns a
     * new value; null means no state has been supplied yet.
     */
    private var state by mutableStateOf<ClipboardWriter.State?>(null)

    override fun lazyColumnContent(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        backgroundColor: Color,
        listState: LazyListState,
    ) {
        // Copied into a local because a delegated var cannot be smart-cast; the local lets the
        // when branches use Empty and Content members.
        val s = state ?: return
        // Each branch adds exactly one lazy item, so the whole history card is a single list item
        // rather than one item per entry.
        when (s) {
            is ClipboardWriter.State.Empty -> {
                lazyListScope.item {
                    // The Empty state shows its title and message with the searchEmpty icon,
                    // filling the width.
                    GenericErrorView(
                        Modifier.fillMaxWidth(),
                        s.title,
                        s.message,
                        AppTheme.icons.searchEmpty,
                    )
                }
            }

            is ClipboardWriter.State.Content -> {
                lazyListScope.item {
                    HistoryItems(state = s)
                }
            }
        }
    }

    @Composable
    private fun HistoryItems(state: ClipboardWriter.State.Content) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.backgroundPrimary,
                    shape = RoundedCornerShape(AppTheme.numbers.radius1)
                )
                .padding(AppTheme.spacing.xl),
        ) {
            HistoryHeader(state = state)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .bordered(AppTheme.colors.border, RoundedCornerShape(AppTheme.numbers.radius1))
            ) {
                // For three entries the indices are 0, 1 and 2 and lastIndex is 2, so only the
                // third row gets isLast true and draws no divider. Duplicate strings still get
                // separate rows.
                state.items.forEachIndexed { index, item ->
                    HistoryItem(text = item, isLast = index == state.items.lastIndex)
                }
            }
        }
    }

    @Composable
    private fun HistoryHeader(state: ClipboardWriter.State.Content) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = state.recentTitle,
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.xl, vertical = AppTheme.spacing.s),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )
            // The weighted spacer takes the leftover width and pushes the clear text to the row's
            // end.
            Spacer(modifier = Modifier.weight(1f))
            // clickable comes before padding, so the padded area around the text also counts as a
            // tap that sends Dismiss.
            Text(
                text = state.clearAllText,
                modifier = Modifier
                    .clickable { viewEventsDelegate(ClipboardWriter.Action.Dismiss) }
                    .padding(horizontal = AppTheme.spacing.xl, vertical = AppTheme.spacing.s),
                color = AppTheme.colors.textAccent,
                style = AppTheme.typography.body,
            )
        }
    }

    @Composable
    private fun HistoryItem(text: String, isLast: Boolean) {
        // The whole row is one click target that sends Copy with this entry's text. The trailing
        // inputClear icon has no handler of its own, so tapping it also sends Copy.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewEventsDelegate(ClipboardWriter.Action.Copy(text)) },
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                DrawIcon(
                    modifier = Modifier
                        .padding(AppTheme.spacing.l)
                        .size(24.dp),
                    icon = AppTheme.icons.history,
                    tint = AppTheme.colors.iconSecondary,
                )
                // weight(1f) gives the text whatever width remains after the fixed-size icons and
                // the spacer.
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTheme.typography.body,
                )
                Spacer(modifier = Modifier.width(AppTheme.spacing.m))
                DrawIcon(
                    modifier = Modifier
                        .padding(start = AppTheme.spacing.m, top = AppTheme.spacing.l, end = AppTheme.spacing.xl, bottom = AppTheme.spacing.l)
                        .size(24.dp),
                    icon = AppTheme.icons.inputClear,
                    tint = AppTheme.colors.iconTertiary,
                )
            }
            // Divider between items, omitted after the last one
            if (!isLast) {
                // The divider is drawn over the bottom edge of the Box rather than below the row,
                // and is inset at the start by xxxl.
                BlockDivider(
                    modifier = Modifier
                        .padding(start = AppTheme.spacing.xxxl)
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                )
            }
        }
    }

    /**
     * Assigning the observed state triggers recomposition of the content that lazyColumnContent
     * emitted.
     */
    override fun updateState(state: ClipboardWriter.State) {
        this.state = state
    }
}
