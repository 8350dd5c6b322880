/*
 * Adds sport-event rows to a LazyListScope by handing the events to dividedInMiddle, together with
 * a lambda that adds a TorteZaDivider item and a per-event lambda that calls addSportEvent. Inside
 * that lambda, the caller's corner predicates are evaluated on the event's ItemPosition, and
 * outcome clicks are narrowed to their outcome id. When a reporting callback is supplied, an extra
 * content-less item is added before the event, and it fires the callback on composition. The
 * second builder also appends LoadMoreView, a trailing placeholder whose height animates between 0
 * and 142 dp and which shows a shimmer and a divider.
 */
package app.torteza

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.DividerBounty
import app.theme3.AppTheme
import app.ui.model.ListItem
import app.ui.model.ViewAction
import app.util.ItemPosition
import app.util.dividedInMiddle

fun LazyListScope.sportEventListView(
  events: List<SportEventDescription>,
  onEventClicked: (String) -> Unit,
  onOutcomeClicked: (ListItem.Outcome.Id) -> Unit,
  roundTopCorners: (ItemPosition) -> Boolean = { true },
  roundBottomCorners: (ItemPosition) -> Boolean = { true },
  onLoadMoreVisibilityChange: ((Int, Int) -> Unit)? = null,
  emptyOutcomesButton: @Composable BoxScope.(testTag: String?, eventId: String) -> Unit
) {
  dividedInMiddle(
    events,
    { item { TorteZaDivider() } }
  ) { eventDescription, position, index ->
    if (onLoadMoreVisibilityChange != null) {
      // Reports the item's index and the last index once this item is composed.
      item {
        // LaunchedEffect(Unit) runs once each time the item enters composition. A lazy list
        // disposes items that scroll off, so scrolling back fires the callback again. For 5
        // events, the third reports (2, 4).
        LaunchedEffect(Unit) {
          onLoadMoreVisibilityChange(index, events.lastIndex)
        }
      }
    }
    // Test tags follow the index, so the fourth event gets "sport_event_3". The enabled and
    // emptyOutcomesEnabled arguments receive the corner predicates' results for this position.
    addSportEvent(
      description = eventDescription,
      testTag = "sport_event_$index",
      enabled = roundTopCorners(position),
      emptyOutcomesEnabled = roundBottomCorners(position),
      onEventClick = onEventClicked,
      onOutcomeClick = { (it as? ViewAction.OutcomeClicked)?.let { click -> onOutcomeClicked(click.outcomeId) } },
      emptyOutcomesContent = emptyOutcomesButton
    )
  }
}

fun LazyListScope.sportEventListViewWithLoadingMoreView(
  isLoadingMore: Boolean,
  showCompetitorImages: Boolean,
  events: List<SportEventDescription>,
  onEventClicked: (String) -> Unit,
  onEventFooterItemClick: (ListItem.Outcome.Id) -> Unit,
  roundTopCorners: (ItemPosition) -> Boolean = { true },
  roundBottomCorners: (ItemPosition) -> Boolean = { true },
  onNearEndListScrolled: ((Int, Int) -> Unit)? = null,
  emptyOutcomesButton: @Composable BoxScope.(testTag: String?, eventId: String) -> Unit
) {
  dividedInMiddle(
    events,
    { item { TorteZaDivider() } }
  ) { eventDescription, position, index ->
    if (onNearEndListScrolled != null) {
      // Reports the item's index and the last index once this item is composed.
      item {
        LaunchedEffect(Unit) {
          // Here the second value is events.size, not lastIndex, so with 10 events the last one
          // reports (9, 10).
          onNearEndListScrolled(index, events.size)
        }
      }
    }
    addSportEvent(
      description = eventDescription,
      testTag = "sport_event_$index",
      enabled = roundTopCorners(position),
      emptyOutcomesEnabled = roundBottomCorners(position),
      onEventClick = onEventClicked,
      onOutcomeClick = { (it as? ViewAction.OutcomeClicked)?.let { click -> onEventFooterItemClick(click.outcomeId) } },
      emptyOutcomesContent = emptyOutcomesButton
    )
  }
  // The trailing item's corners come from the predicates evaluated at ItemPosition.Bottom.
  item {
    // The arguments are positional: isLoadingMore sets the view's visibility and height, and
    // showCompetitorImages sets the shimmer's showIcon.
    LoadMoreView(
      isLoadingMore,
      showCompetitorImages,
      roundTopCorners(ItemPosition.Bottom),
      roundBottomCorners(ItemPosition.Bottom)
    )
  }
}

@Composable
private fun LoadMoreView(
  loadMoreViewVisible: Boolean,
  loadMoreViewLoading: Boolean,
  roundTopCorners: Boolean = true,
  roundBottomCorners: Boolean = true
) {
  // The state is keyed on the parameter, so it is rebuilt whenever the flag changes and always
  // equals it; the transition below treats each change as a new target.
  val isLoadMoreViewVisible by remember(loadMoreViewVisible) {
    mutableStateOf(loadMoreViewVisible)
  }
  // The height animates to 142 dp when visible and collapses to 0 dp when hidden, so the box stays
  // in the list while collapsed.
  val animatedHeight by updateTransition(
    targetState = isLoadMoreViewVisible,
    label = "LoadMoreViewTransition"
  ).animateDp(
    label = ""
  ) { isVisible -> (if (isVisible) 142 else 0).dp }
  // The divider appears and disappears at once, without following the height animation.
  if (isLoadMoreViewVisible) {
    TorteZaDivider()
  }
  val shape = marketContainerShape(roundTopCorners, roundBottomCorners)
  Box(
    contentAlignment = Alignment.Center,
    modifier = Modifier
      .height(animatedHeight)
      .fillMaxWidth()
      .background(
        color = AppTheme.colors.surface,
        shape = shape
      )
      .padding(vertical = AppTheme.spacing.small)
  ) {
    SportEventViewShimmer(
      Modifier
        .padding(horizontal = AppTheme.spacing.medium)
        .fillMaxWidth(),
      showIcon = loadMoreViewLoading
    )
  }
}

@Composable
fun TorteZaDivider(modifier: Modifier = Modifier) {
  // The caller's modifier is applied first, then the height is set to the theme's small spacing.
  DividerBounty(
    modifier =
      modifier
        .height(AppTheme.spacing.small)
  )
}
