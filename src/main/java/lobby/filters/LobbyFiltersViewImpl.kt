/*
 * Holds the latest lobby filter state in a Compose mutable state that render() replaces, and draws
 * it as one lazy-list item with a row of sports above a row of segments. Each row is either
 * absent, a non-scrollable placeholder row, or the loaded items. Tapping a loaded item pushes a
 * click action with that item's id into the event delegate, and subscribe() hands those actions to
 * consumers. Nothing is added to the list until render has been called at least once.
 */
package lobby.filters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chips.ChipsBounty
import chips.ChipsBountyLoading
import app.bounty.error.DividerBounty
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.qab.roundedQabComponent
import app.theme3.AppTheme
import app.ui.ext.scrollToIndexIfPossible
import app.ui.ext.testTag
import cancellation.Cancellable
import cancellation.Consumer
import lobby.filters.LobbyFiltersView.LobbyFiltersViewAction
import lobby.filters.LobbyFiltersView.LobbyFiltersViewAction.SegmentClickedAction
import lobby.filters.LobbyFiltersView.LobbyFiltersViewAction.SportClickedAction
import lobby.filters.LobbyFiltersView.LobbyFiltersViewState
import lobby.filters.LobbyFiltersView.LobbyFiltersViewState.SegmentListState
import lobby.filters.LobbyFiltersView.LobbyFiltersViewState.SportListState
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * The event delegate defaults to one built by EventsDelegateFactory, and every click action from
 * both rows goes through it.
 */
class LobbyFiltersViewImpl(
    private val viewEventsDelegate: RelayConsumer<LobbyFiltersViewAction> =
        EventsDelegateFactory.create()
) : LobbyFiltersView, EventSinkFactory<LobbyFiltersViewAction>, BlockLayout {

    /**
     * This is null until the first render. Because it is Compose state, composables that read it
     * are redrawn when render assigns a new value.
     */
    private val uiState = mutableStateOf<LobbyFiltersViewState?>(null)
    /**
     * The scroll states of the loaded rows are kept as fields, so they belong to this object
     * rather than to one composition. The placeholder rows use rememberLazyListState instead.
     */
    private val listStateSports = LazyListState()
    private val listStateSegments = LazyListState()

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // With no state yet, this returns before adding any item, so the block adds nothing to the
        // lazy list.
        val uiStateValue = uiState.value ?: return

        // The item is always added once state exists. The hidden flag only decides whether the
        // item draws anything.
        lazyListScope.item {
            if (!uiStateValue.hidden) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .background(
                            color = AppTheme.colors.surface,
                            shape = RoundedCornerShape(
                                bottomStart = AppTheme.corners.radius,
                                bottomEnd = AppTheme.corners.radius
                            )
                        )
                        .padding(top = AppTheme.dimens.verticalPadding, bottom = AppTheme.dimens.verticalPadding),
                ) {
                    // Sports come first. The segments row draws its own divider above itself, so
                    // the divider appears only when segments are loading or loaded.
                    renderSports(uiStateValue.sports)
                    renderSegments(uiStateValue.segments)
                }
            }
        }
    }

    @Composable
    private fun renderSports(sports: SportListState) {
        when (sports) {
            // A hidden sports list draws nothing and leaves no gap in the column.
            SportListState.HideSports -> Unit
            SportListState.LoadingSports -> this.showSportsLoading()
            is SportListState.LoadedSports -> this.renderSportsLoaded(sports)
        }
    }

    @Composable
    private fun LobbyFiltersViewImpl.showSportsLoading() {
        renderSportsContent(userScrollEnabled = false) {
            // Nine fixed 64dp spacers hold the row's place while sports load, and scrolling is
            // turned off for this row.
            items(9) { Spacer(Modifier.size(64.dp)) }
        }
    }

    /**
     * When no list state is passed, a remembered state is used. Only the loading row relies on
     * this default.
     */
    @Composable
    @Suppress("SameParameterValue")
    private fun renderSportsContent(
        listState: LazyListState = rememberLazyListState(),
        userScrollEnabled: Boolean = true,
        content: LazyListScope.() -> Unit
    ) {
        LazyRow(
            modifier = Modifier.testTag("sports_slider").fillMaxWidth(),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing),
            userScrollEnabled = userScrollEnabled,
            content = content
        )
    }

    @Composable
    private fun renderSportsLoaded(loaded: SportListState.LoadedSports) {
        renderSportsContent(
            listState = listStateSports
        ) {
            val sports = loaded.sports

            // Item keys come from the item's position, for example "qab_2" for the third sport,
            // not from the sport's id.
            itemsIndexed(sports) { index, sport ->
                roundedQabComponent(
                    modifier = Modifier,
                    imageData = sport.icon,
                    text = sport.label,
                    selected = sport.selected,
                    key = "qab_" + index,
                ) {
                    // A click only reports the sport id. A change in the highlighted sport appears
                    // only after a later render supplies new state.
                    viewEventsDelegate.push(SportClickedAction(sport.id))
                }
            }
        }

        // This runs on each composition after the row is set up. indexOfFirst gives -1 when no
        // sport is selected, and that value is passed on as it is.
        scrollToIndexIfPossible(loaded.sports.indexOfFirst { it.selected }, listStateSports)
    }

    @Composable
    private fun renderSegments(segments: SegmentListState) {
        when (segments) {
            SegmentListState.HideSegments -> Unit
            SegmentListState.LoadingSegments -> this.showSegmentsLoading()
            is SegmentListState.LoadedSegments -> this.renderSegmentsLoaded(segments)
        }
    }

    @Composable
    private fun showSegmentsLoading() {
        segmentsContent(userScrollEnabled = false) {
            // Nine loading chips stand in for the segments while they load, with scrolling turned
            // off.
            items(9) { ChipsBountyLoading() }
        }
    }

    @Composable
    @Suppress("SameParameterValue")
    private fun segmentsContent(
        listState: LazyListState = rememberLazyListState(),
        userScrollEnabled: Boolean = true,
        content: LazyListScope.() -> Unit
    ) {
        // The divider is drawn in both the loading and the loaded segment rows, directly above the
        // LazyRow.
        DividerBounty(modifier = Modifier.padding(vertical = AppTheme.dimens.verticalPadding).fillMaxWidth())
        LazyRow(
            modifier = Modifier.testTag("segments_slider"),
            state = listState,
            contentPadding = PaddingValues(
                start = AppTheme.dimens.horizontalPadding,
                end = AppTheme.dimens.horizontalPadding
            ),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing),
            userScrollEnabled = userScrollEnabled,
            content = content
        )
    }

    @Composable
    private fun LobbyFiltersViewImpl.renderSegmentsLoaded(loaded: SegmentListState.LoadedSegments) {
        segmentsContent(
            listState = listStateSegments
        ) {
            val segments = loaded.segments

            // Unlike the sports row, segments are added without explicit keys.
            items(segments) { segment ->
                ChipsBounty(
                    modifier = Modifier,
                    title = segment.label,
                    selected = segment.selected,
                ) {
                    // As with sports, only the segment id is reported, and the selection itself
                    // comes from the next state.
                    viewEventsDelegate.push(SegmentClickedAction(segment.id))
                }
            }
        }

        // This mirrors the sports row: it targets the first selected segment, or gets -1 if none
        // is selected.
        scrollToIndexIfPossible(loaded.segments.indexOfFirst { it.selected }, listStateSegments)
    }

    override fun render(state: LobbyFiltersViewState) {
        // Assigning the state is all render does. Any redraw follows from Compose noticing the
        // change.
        uiState.value = state
    }
    /**
     * Subscriptions go straight to the delegate, and cancelling the returned Cancellable ends
     * delivery to that consumer.
     */
    override fun subscribe(consumer: Consumer<LobbyFiltersViewAction>): Cancellable = viewEventsDelegate.subscribe(consumer)
}
