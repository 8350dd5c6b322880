/*
 * Keeps the latest State given to render in Compose snapshot state and turns it into lazy list
 * content: shimmer placeholders while loading, the paged event list when loaded, or an error view.
 * Every user interaction, paging request and change in visible events becomes an Action pushed
 * into viewEventsDelegate, which also implements EventSinkFactory for this class by delegation.
 * Until render has been called once, itemListView adds nothing to the list.
 */
package pm.tech.block.sports_league_events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.bounty.error.GenericErrorView
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.torteza.addShimmerItems
import app.torteza.sportEventListViewWithLoadingMoreView
import app.theme3.AppTheme
import app.ui.dimens.ButtonMinHeight
import app.ui.ext.testTagWithChild
import app.ui.modifier.shapedBackground
import pm.tech.block.sports_league_events.JalsaTroContract.Action
import pm.tech.block.sports_league_events.JalsaTroContract.State
import pm.tech.block.subs.sports.common.events_list.view.event.SportEventLazyListItemId
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * The same delegate serves as the event sink exposed through EventSinkFactory and as the target of
 * every push in this class.
 */
internal class SportsJalsaTroViewImpl(
    private val viewEventsDelegate: RelayConsumer<Action> = EventsDelegateFactory.create(),
) : BlockLayout, JalsaTroContract, EventSinkFactory<Action> by viewEventsDelegate {

    /**
     * Starts as null and is written only by render; because it is snapshot state, readers that
     * observe it see each new State.
     */
    private val state = mutableStateOf<State?>(null)

    private fun getState(): State? = state.value

    override fun render(state: State) {
        setState(state)
    }

    private fun setState(state: State) {
        this.state.value = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // A null state exits here, so no items are added before the first render.
        when (val state = getState() ?: return) {
            is State.Loading -> {
                // The effect is placed inside a list item so it runs when that item enters
                // composition; the Unit key keeps it from rerunning on later recompositions of the
                // same item.
                lazyListScope.item {
                    // Return to the top of the list while events are loading
                    LaunchedEffect(Unit) {
                        listState.scrollToItem(0)
                    }
                }
                // Six placeholder rows are shown, and they follow the same competitor-image
                // setting as the real rows.
                lazyListScope.addShimmerItems(state.showCompetitorsImages, 6)
            }

            is State.Loaded -> {
                loaded(lazyListScope, listState, state)
            }

            is State.Error -> {
                lazyListScope.item {
                    GenericErrorView(
                        modifier = Modifier.fillMaxWidth(),
                        title = state.title,
                        message = state.message,
                        icon =
                            when (state.type) {
                                // ERROR and EMPTY are the only error types handled, and each maps
                                // to its own theme icon.
                                State.Error.ErrorType.ERROR -> AppTheme.icons.error
                                State.Error.ErrorType.EMPTY -> AppTheme.icons.empty
                            },
                        button = state.buttonEntity,
                        onButtonClick = {
                            viewEventsDelegate.push(state.sideEffectEvent)
                        }
                    )
                }
            }
        }
    }

    private fun loaded(lazyListScope: LazyListScope, listState: LazyListState, state: State.Loaded) {
        // The sticky header hosts the visibility observer and draws nothing itself; staying pinned
        // keeps it composed while the events below scroll.
        lazyListScope.stickyHeader {
            ObserveVisibility(lazyListScope, listState, this)
        }

        lazyListScope.sportEventListViewWithLoadingMoreView(
            isLoadingMore = state.isLoadingNext,
            showCompetitorImages = state.showCompetitorsImages,
            events = state.events,
            onEventClicked = { eventId ->
                viewEventsDelegate.push(Action.EventClicked(eventId))
            },
            onEventFooterItemClick = { outcomeId ->
                viewEventsDelegate.push(Action.OutcomeClicked(outcomeId))
            },
            onNearEndListScrolled = { lastVisibleIndex, itemsCount ->
                // Request the next page once the list is scrolled close to its end
                if (lastVisibleIndex >= itemsCount - 3) {
                    viewEventsDelegate.push(Action.OnLoadMore)
                }
            },
        ) { testTag, eventId ->
            EmptyOutcomesButton(
                text = state.moreBetsTitle,
                testTag = testTag,
                onClick = { viewEventsDelegate.push(Action.EventClicked(eventId)) }
            )
        }
    }

    /**
     * The button is a full-width row that is at least ButtonMinHeight tall, with the label centred
     * on the secondary surface colour.
     */
    @Composable
    private fun EmptyOutcomesButton(
        modifier: Modifier = Modifier,
        text: String,
        testTag: String?,
        onClick: () -> Unit,
    ) {
        Row(
            modifier = modifier
                .testTagWithChild(testTag, "more_bets_button")
                .fillMaxWidth()
                .defaultMinSize(minHeight = ButtonMinHeight)
                .shapedBackground(AppTheme.colors.surfaceSecondary, RoundedCornerShape(AppTheme.radius.medium))
                .clickable { onClick() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(vertical = AppTheme.spacing.small)
                    .padding(horizontal = AppTheme.spacing.medium),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodyMedium,
            )
        }
    }

    // Reports the ids of the events currently shown on screen
    @Composable
    private fun ObserveVisibility(
        lazyListScope: LazyListScope,
        listState: LazyListState,
        itemScope: LazyItemScope,
    ) {
        // derivedStateOf recomputes whenever the layout info changes, but readers are notified
        // only when the resulting set differs. Items whose keys are not SportEventLazyListItemId
        // are dropped, and an empty viewport yields an empty set.
        val visibleEventIdsState = remember {
            derivedStateOf {
                listState.layoutInfo.visibleItemsInfo.takeIf { it.isNotEmpty() }?.mapNotNull { item ->
                    (item.key as? SportEventLazyListItemId)?.eventId
                }?.toSet() ?: emptySet()
            }
        }

        // Keying on the set means an action is pushed only when the visible ids change; set
        // equality ignores order, so reordering the same ids does not trigger a new push.
        LaunchedEffect(visibleEventIdsState.value) {
            viewEventsDelegate.push(Action.OnVisibleEvents(visibleEventIdsState.value))
        }
    }
}
