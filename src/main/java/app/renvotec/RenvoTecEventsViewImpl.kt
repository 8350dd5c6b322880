/*
 * Renders sport events into a caller's LazyListScope from whatever state was last passed to
 * render, and relays user actions to subscribers. render writes the state into Compose state, so
 * itemListView reads it and emits error, shimmer-loading or loaded items, and emits nothing until
 * render has run once. Event, outcome, view-all and more-bets clicks, plus changes in which events
 * are on screen, all go through viewEventsDelegate, which subscribe hands to consumers.
 */
package app.renvotec

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import buttons.DefaultBounty
import app.ui.bounty.ButtonBountyDefaults
import ui.createEventsDelegate
import ui.RelayConsumer
import app.bounty.error.errorViewWithAction
import app.ui.modifier.shapedBackground
import pm.tech.block.subs.sports.common.events_list.view.event.SportEventLazyListItemId
import cancellation.Consumer
import app.torteza.addShimmerItems
import app.torteza.sportEventListView
import app.ui.ext.testTag
import testtags.testTagWithChild
import app.theme3.AppTheme
import app.header.content.EventSinkFactory
import androidx.compose.ui.unit.DpSize

/**
 * The same object is both the view fed by render and the action source that consumers attach to.
 * When no delegate is passed, createEventsDelegate supplies one.
 */
internal class RenvoTecEventsViewImpl(
    private val viewEventsDelegate: RelayConsumer<
            EventsFeatureApi.EventsViewAction
            > = createEventsDelegate(),
) : EventsFeatureApi,
    EventSinkFactory<EventsFeatureApi.EventsViewAction>,
    BlockLayout {

  /**
   * Holds the last rendered state and stays null until the first render. Because it is Compose
   * state, composables that read it recompose after render.
   */
  private val _state: MutableState<EventsFeatureApi.EventsViewState?> = mutableStateOf(null)

  override fun render(state: EventsFeatureApi.EventsViewState) {
    _state.value = state
  }

  /**
   * Consumers passed here receive every action this view pushes; subscribing is delegated as is.
   */
  override fun subscribe(consumer: Consumer<EventsFeatureApi.EventsViewAction>) =
      viewEventsDelegate.subscribe(consumer)

  @OptIn(ExperimentalFoundationApi::class)
  override fun itemListView(
      lazyListScope: LazyListScope,
      modifier: Modifier,
      size: DpSize,
      listState: LazyListState,
  ) {
    // With no state rendered yet, the function returns before adding any item to the list.
    when (val currentState = _state.value ?: return) {
      is EventsFeatureApi.EventsViewState.Error -> {
        lazyListScope.item {
          errorViewWithAction(
              modifier = Modifier.fillMaxWidth(),
              title = currentState.title,
              message = currentState.message,
              imageRes = when (currentState.type) {
                EventsFeatureApi.EventsViewState.Error.ErrorType.EMPTY_RESULT -> AppTheme.icons.emptyResult
                EventsFeatureApi.EventsViewState.Error.ErrorType.ERROR -> AppTheme.icons.error
              },
              buttonTitle = currentState.button,
          ) {
            // The error state's action is optional; when sideEffectEvent is null, pressing the
            // button pushes nothing.
            currentState.sideEffectEvent?.run(viewEventsDelegate::push)
          }
        }
      }

      is EventsFeatureApi.EventsViewState.Loading -> {
        // Loading adds six placeholder shimmer items, showing competitor image placeholders only
        // if the state asks for them.
        lazyListScope.addShimmerItems(currentState.showCompetitorsImages, 6)
      }

      is EventsFeatureApi.EventsViewState.Loaded -> {
        // The sticky header draws no UI; it only hosts ObserveVisibility, and a sticky header
        // stays pinned while the list scrolls, which keeps the observer composed.
        lazyListScope.stickyHeader {
          lazyListScope.ObserveVisibility(listState, this)
        }
        lazyListScope.sportEventListView(
            events = currentState.events,
            onEventClicked = { eventId -> viewEventsDelegate.push(EventsFeatureApi.EventsViewAction.EventClicked(eventId)) },
            onOutcomeClicked = { outcomeId -> viewEventsDelegate.push(EventsFeatureApi.EventsViewAction.OutcomeClicked(outcomeId)) },
            emptyOutcomesButton = { testTagParent, eventId ->
              EmptyOutcomesButton(
                  text = currentState.moreBetsTitle,
                  testTagParent = testTagParent,
              ) {
                // An event without outcomes offers a more-bets button that opens the event, the
                // same action as clicking the event itself.
                viewEventsDelegate.push(EventsFeatureApi.EventsViewAction.EventClicked(eventId))
              }
            },
        )
        // The view-all button comes after all event items.
        lazyListScope.item {
          ViewAllButton(currentState.viewAllBtn)
        }
      }
    }
  }

  // Reports the ids of the sport events currently visible in the list whenever they change.
  @Composable
  private fun LazyListScope.ObserveVisibility(
      listState: LazyListState,
      itemScope: LazyItemScope,
  ) {
    // derivedStateOf recomputes on each layout pass but only yields a new value when the set
    // differs, so scrolling within the same events does not restart the effect below. Items whose
    // key is not SportEventLazyListItemId, such as this header or the view-all button, are
    // dropped. For example, visible keys of header, event "a" and event "b" give the set {"a",
    // "b"}.
    val visibleEventIds by remember {
      derivedStateOf {
        val visibleItems = listState.layoutInfo.visibleItemsInfo
        if (visibleItems.isEmpty()) {
          emptySet<String>()
        } else {
          visibleItems.mapNotNull { item ->
            when (val key = item.key) {
              is SportEventLazyListItemId -> key.eventId
              else -> null
            }
          }.toSet()
        }
      }
    }
    // The effect runs on first composition and again on every change of the set, so one
    // OnVisibleEvents action is pushed per distinct set, possibly an empty one.
    LaunchedEffect(visibleEventIds) {
      viewEventsDelegate.push(
          EventsFeatureApi.EventsViewAction.OnVisibleEvents(
              visibleEventsIds = visibleEventIds
          )
      )
    }
  }

  @Composable
  private fun ViewAllButton(text: String) {
    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
      // Centered within a full-width Box, carrying a fixed test tag for UI tests.
      DefaultBounty(
          modifier = Modifier
              .testTag("renvoTecEvents_view_all_button")
              .align(Alignment.Center)
              .padding(top = AppTheme.spacing.small, bottom = AppTheme.spacing.medium),
          colors = ButtonBountyDefaults.colors(),
          onClick = {
            viewEventsDelegate.push(EventsFeatureApi.EventsViewAction.ViewAllClicked)
          },
          text = text,
      )
    }
  }

  @Composable
  private fun EmptyOutcomesButton(
      modifier: Modifier = Modifier,
      text: String,
      testTagParent: String?,
      onClick: () -> Unit,
  ) {
    // The tag joins the parent's tag with "more_bets_button". The minimum height keeps the button
    // at least 48dp tall even when the text is short.
    Column(
        modifier = modifier
            .testTagWithChild(testTagParent, "more_bets_button")
            .fillMaxWidth()
            .defaultMinSize(minHeight = EmptyOutcomesButtonMinHeight)
            .shapedBackground(AppTheme.colors.buttonBackground, RoundedCornerShape(AppTheme.radii.medium))
            .clickable { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
          text = text,
          modifier = Modifier
              .padding(vertical = AppTheme.spacing.medium)
              .padding(horizontal = AppTheme.spacing.large),
          style = AppTheme.typography.button,
          color = AppTheme.colors.buttonContent,
          textAlign = TextAlign.Center,
      )
    }
  }
}

/**
 * Minimum height of the more-bets button shown for events without outcomes.
 */
private val EmptyOutcomesButtonMinHeight = 48.dp
