/*
 * Turns a sports-events feature state into lazy-list content and turns user interaction back into
 * feature actions. render stores the latest state in Compose state, and itemListView reads it to
 * choose between an error item, a scroll reset with shimmer placeholders, or a sticky visibility
 * observer followed by the event list. Event clicks, outcome clicks, error-button presses and
 * changes in the visible event ids are all pushed into viewEventsDelegate. subscribe hands
 * consumers to that same delegate, so those consumers receive every pushed action. Until render
 * has been called once, no items are added.
 */
package lobby.events

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import app.bounty.error.GenericErrorView
import app.torteza.addShimmerItems
import app.torteza.sportEventListView
import app.theme3.AppTheme
import app.ui.ext.testTagWithChild
import app.ui.modifier.shapedBackground
import app.component.BlockLayout
import lobby.events.SportsEventsFeature.Action
import lobby.events.SportsEventsFeature.State as Model
import lobby.events.SportsEventsFeature.State.Error
import lobby.events.SportsEventsFeature.State.Loaded
import lobby.events.SportsEventsFeature.State.Loading
import app.header.content.EventSinkFactory
import pm.tech.block.subs.sports.common.events_list.view.event.SportEventLazyListItemId
import cancellation.Cancellable
import cancellation.Consumer
import ui.RelayConsumer
import ui.createEventsDelegate

internal class LobbyEventsViewImpl(
    private val viewEventsDelegate: RelayConsumer<Action> = createEventsDelegate()
) : SportsEventsFeature, EventSinkFactory<SportsEventsFeature.Action>, BlockLayout {

    /**
     * Compose snapshot state, so readers in an observing scope see a new value after render; it is
     * null until the first render.
     */
    private val state = mutableStateOf<Model?>(null)

    /**
     * Only swaps the stored state, and the list picks it up the next time itemListView reads it.
     */
    override fun render(state: Model) {
        this.state.value = state
    }

    /**
     * Consumers get the actions pushed from the click handlers, the error button and the
     * visibility observer.
     */
    override fun subscribe(consumer: Consumer<Action>): Cancellable =
        viewEventsDelegate.subscribe(consumer)

    @OptIn(ExperimentalFoundationApi::class)
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // With no state yet, the scope gets no items, so this block contributes nothing to the
        // list.
        val model = state.value ?: return
        when (model) {
            is Error -> {
                lazyListScope.item {
                    ListItemContent(model).render()
                }
            }

            is Loading -> {
                lazyListScope.item {
                    // The effect is keyed on Unit, so the jump to item 0 runs each time this item
                    // enters composition for a Loading state, not on every recomposition.
                    ScrollItemContent(listState).render()
                }
                // Adds six placeholder rows, and showCompetitorsImages is passed through as their
                // enabled flag.
                lazyListScope.addShimmerItems(
                    enabled = model.showCompetitorsImages,
                    count = 6,
                )
            }

            is Loaded -> {
                // The header has no visible content and only hosts ObserveVisibility. As a sticky
                // header it stays composed while the event items below it scroll.
                lazyListScope.stickyHeader {
                    ObserveVisibility(lazyListScope, listState, this)
                }
                // The trailing lambda builds the fallback shown for an event without outcomes. Its
                // click pushes the same EventClicked action as tapping the event itself.
                lazyListScope.sportEventListView(
                    events = model.events,
                    onEventClicked = { eventId ->
                        viewEventsDelegate.push(Action.EventClicked(eventId))
                    },
                    onOutcomeClicked = { outcomeId ->
                        viewEventsDelegate.push(Action.OutcomeClicked(outcomeId))
                    },
                ) { testTag, eventId ->
                    EmptyOutcomesButton(
                        text = model.moreBetsTitle,
                        testTag = testTag,
                        onClick = { viewEventsDelegate.push(Action.EventClicked(eventId)) },
                    )
                }
            }
        }
    }

    @Composable
    private fun EmptyOutcomesButton(
        modifier: Modifier = Modifier,
        text: String,
        testTag: String?,
        onClick: () -> Unit,
    ) {
        // The 48dp minimum height keeps the button a usable tap target even when the title is
        // short. The whole column is clickable, not just the text.
        Column(
            modifier = modifier
                .testTagWithChild(testTag, "more_bets_button")
                .fillMaxWidth()
                .defaultMinSize(minHeight = EmptyOutcomesButtonMinHeight)
                .shapedBackground(AppTheme.colors.surfaceVariant, RoundedCornerShape(AppTheme.radius.medium))
                .clickable { onClick() },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(vertical = AppTheme.spacing.small)
                    .padding(horizontal = AppTheme.spacing.medium),
                color = AppTheme.colors.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.buttonMedium,
            )
        }
    }

    // Scrolls the list back to the top while the events are loading.
    private inner class ScrollItemContent(private val listState: LazyListState) {
        @Composable
        fun render() {
            LaunchedEffect(Unit) {
                listState.scrollToItem(0)
            }
        }
    }

    private inner class ListItemContent(private val item: Error) {
        @Composable
        fun render() {
            // Both ErrorType values are matched exhaustively to pick the icon. The button pushes
            // sideEffectEvent only when it is non-null, so otherwise a press does nothing.
            GenericErrorView(
                modifier = Modifier.fillMaxWidth(),
                message = item.message,
                title = item.title,
                icon = when (item.type) {
                    Error.ErrorType.EMPTY_RESULT -> AppTheme.icons.emptyResult
                    Error.ErrorType.ERROR -> AppTheme.icons.error
                },
                button = item.buttonEntity,
                onButtonClick = { item.sideEffectEvent?.let { viewEventsDelegate.push(it) } },
            )
        }
    }

    // Reports the ids of the visible sport events every time that set changes.
    @Composable
    private fun ObserveVisibility(
        lazyListScope: LazyListScope,
        listState: LazyListState,
        lazyItemScope: LazyItemScope,
    ) {
        // This is recomputed on every layout change, but it only publishes a new value when the
        // resulting set differs. For example, scrolling that keeps {e1, e2} on screen does not
        // restart the effect below.
        val visibleEventIds = remember {
            derivedStateOf { VisibleEventIds(listState)() }
        }
        // Because the effect is keyed on the set, OnVisibleEvents is pushed once on first
        // composition and again on each change, and that includes an empty set.
        LaunchedEffect(visibleEventIds.value) {
            viewEventsDelegate.push(Action.OnVisibleEvents(visibleEventIds.value))
        }
    }

    private inner class VisibleEventIds(private val listState: LazyListState) {
        /**
         * Keeps only items keyed by SportEventLazyListItemId, so the header and other items are
         * dropped. For example, visible keys [header, id(e1), id(e2)] give {e1, e2}, and repeated
         * ids collapse into one.
         */
        operator fun invoke(): Set<String> = listState.layoutInfo.visibleItemsInfo.let { visibleItemsInfo ->
            if (visibleItemsInfo.isEmpty()) {
                emptySet()
            } else {
                visibleItemsInfo
                    .mapNotNull { lazyListItemInfo ->
                        val key = lazyListItemInfo.key
                        when (key) {
                            is SportEventLazyListItemId -> {
                                key.eventId
                            }

                            else -> {
                                null
                            }
                        }
                    }
                    .toSet()
            }
        }
    }
}

/**
 * Minimum height of the "more bets" fallback button.
 */
private val EmptyOutcomesButtonMinHeight = 48.dp
