/*
 * Keeps the most recent ViewState passed to render in a Compose MutableState, and turns it into
 * lazy-list items whenever itemListView is called. An Error state becomes one error block, Loading
 * becomes a scroll-to-top item plus shimmer placeholders, and Loaded becomes the sport event list.
 * Every user action is wrapped in a UserIntent and pushed into viewEventsDelegate, and subscribe
 * forwards consumers to that same delegate, so subscribers receive these intents. render must run
 * before itemListView adds anything, because a null state adds no items.
 */
package app.events.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.bounty.error.errorViewWithAction
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.torteza.addShimmerItems
import app.events.ui.EventsContract.ViewState
import app.ui.model.ListItem as SportEvent
import androidx.compose.ui.unit.dp
import app.torteza.sportEventListView
import app.theme3.AppTheme
import app.ui.ext.testTagWithChild
import app.ui.modifier.shapedBackground
import cancellation.Cancellable
import cancellation.Consumer
import ui.RelayConsumer
import ui.createEventsDelegate
import androidx.compose.ui.unit.DpSize

/**
 * viewEventsDelegate is both the sink for pushed intents and the source that subscribe registers
 * consumers on.
 */
class SearchEventsViewImpl(
    private val viewEventsDelegate: RelayConsumer<EventsContract.UserIntent> = createEventsDelegate(),
) : EventsContract,
    EventSinkFactory<EventsContract.UserIntent>,
    BlockLayout {
    /**
     * Null means render has not been called yet; itemListView returns early and adds no items in
     * that case.
     */
    private val state: MutableState<EventsContract.ViewState?> = mutableStateOf(null)

    /**
     * The getter and setter pass straight through to state.value, and the private setter means
     * only render can change it.
     */
    private var viewState: EventsContract.ViewState?
        get() = this.state.value
        private set(viewState) {
            state.value = viewState
        }

    /**
     * A full-width tappable block that is at least EmptyOutcomesButtonMinHeight tall, with its
     * label centred both ways. It is passed to sportEventListView as the emptyOutcomesButton slot.
     * The caller's test tag and the child name "more_bets_button" are both handed to
     * testTagWithChild.
     */
    @Composable
    private fun EmptyOutcomesButton(
        modifier: Modifier = Modifier,
        text: String,
        testTag: String?,
        onClick: () -> Unit
    ) = Column(
        modifier = modifier
            .testTagWithChild(testTag, "more_bets_button")
            .fillMaxWidth()
            .defaultMinSize(minHeight = EmptyOutcomesButtonMinHeight)
            .shapedBackground(AppTheme.colors.buttonBackground, RoundedCornerShape(AppTheme.radius.small))
            .clickable { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(vertical = AppTheme.dimens.spacingSmall)
                .padding(horizontal = AppTheme.dimens.spacingLarge),
            color = AppTheme.colors.buttonText,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button
        )
    }

    /**
     * Passed as ::onEventClicked in the Loaded branch, so tapping an event pushes EventClicked
     * with that event's id.
     */
    private fun onEventClicked(eventId: String) {
        viewEventsDelegate.push(EventsContract.UserIntent.EventClicked(eventId))
    }

    private fun onOutcomeClicked(outcomeId: SportEvent.Outcome.Id) {
        viewEventsDelegate.push(EventsContract.UserIntent.OutcomeClicked(outcomeId))
    }

    /**
     * Only stores the state. The list changes the next time itemListView runs and reads the new
     * value.
     */
    override fun render(state: EventsContract.ViewState) {
        viewState = state
    }

    /**
     * Returns the delegate's Cancellable, so the caller stops receiving intents by cancelling it.
     */
    override fun subscribe(consumer: Consumer<EventsContract.UserIntent>): Cancellable =
        viewEventsDelegate.subscribe(consumer)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Copying the value into a local lets the when branches smart-cast it. Kotlin cannot
        // smart-cast a var property with a custom getter. The item lambdas also capture this fixed
        // snapshot.
        val viewState = viewState ?: return

        lazyListScope.run {
            when (viewState) {
                is ViewState.Error -> {
                    item {
                        // The icon follows the error type: EMPTY_RESULT uses the emptyResult icon
                        // and UNKNOWN uses the unknown icon. The button pushes sideEffectEvent
                        // only when it is non-null, so a null event makes the click do nothing.
                        errorViewWithAction(
                            modifier = Modifier,
                            title = viewState.title,
                            message = viewState.message,
                            iconResId = when (viewState.type) {
                                ViewState.Error.ErrorType.EMPTY_RESULT -> AppTheme.icons.emptyResult
                                ViewState.Error.ErrorType.UNKNOWN -> AppTheme.icons.unknown
                            },
                            buttonEntity = viewState.button,
                            onButtonClick = {
                                viewState.sideEffectEvent?.let { viewEventsDelegate.push(it) }
                            }
                        )
                    }
                }

                is ViewState.Loading -> {
                    item {
                        // The key is Unit, so the scroll to the top runs when this item enters
                        // composition and not on every recomposition.
                        LaunchedEffect(Unit) {
                            listState.scrollToItem(0)
                        }
                    }
                    // Six shimmer placeholders follow the scroll item, and showCompetitorsImages
                    // is passed as their enabled flag.
                    addShimmerItems(
                        count = 6,
                        enabled = viewState.showCompetitorsImages
                    )
                }

                is ViewState.Loaded -> {
                    // Tapping an event and tapping its more-bets button both push the same
                    // EventClicked(eventId) intent. Outcome taps push OutcomeClicked instead.
                    sportEventListView(
                        events = viewState.events,
                        onEventClicked = ::onEventClicked,
                        onOutcomeClicked = ::onOutcomeClicked,
                        emptyOutcomesButton = { eventBlockTestTag, eventId ->
                            EmptyOutcomesButton(
                                text = viewState.moreBetsTitle,
                                testTag = eventBlockTestTag,
                                onClick = {
                                    viewEventsDelegate.push(
                                        EventsContract.UserIntent.EventClicked(eventId)
                                    )
                                }
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * A file-level constant, so every EmptyOutcomesButton shares the same minimum height.
 */
private val EmptyOutcomesButtonMinHeight = 48.dp
