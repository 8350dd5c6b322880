/*
 * Stores one observable view action, set through render, and turns it into lazy-list items each
 * time itemListView runs. A null action or AgreeAction adds no items, Loading adds a placeholder
 * and a footer, and Loaded adds a content item, a sticky small-scoreboard header, then optional
 * rows and a footer. subscribe hands consumers to the injected relay. The sticky header reads the
 * list's layout info to choose its shadow, its bottom corner rounding and its highlight, so these
 * follow scrolling.
 */
package scoreboard3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.ext.testTag
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.notification.Notification
import app.theme3.AppTheme
import cancellation.Cancellable
import cancellation.Consumer
import scoreboard.ScoreboardState
import scoreboard.scoreboardLoading
import scoreboard.ui.FullScoreboardComposables
import scoreboard.small.SmallScoreboardLoaded
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

class ScoreboardViewImpl(
  private val eventsDelegate: RelayConsumer<Any> = EventsDelegateFactory.create()
) : BlockLayout, PhoneSignupView, EventSinkFactory<Any> {

  companion object {}

  /**
   * Returns the relay's own Cancellable unchanged.
   */
  override fun subscribe(consumer: Consumer<Any>): Cancellable {
    return eventsDelegate.subscribe(consumer)
  }


  override fun toDp(f: Float): Dp? {
    return null;
  }

  /**
   * render only stores the action. Because the store is Compose snapshot state, readers such as
   * itemListView see the new value the next time they read it.
   */
  override fun render(state: PhoneSignupView.ViewAction) {
    setState(state)
  }

  // region View State
  // Represents a single-view state that can be changed to alter the view.
  private val state =  mutableStateOf<PhoneSignupView.ViewAction?>(null)

  private fun getState() =
    state.value

  private fun setState(viewAction: PhoneSignupView.ViewAction) {
    state.value = viewAction
  }


  /**
   * A strip as tall as the theme padding, on the background colour. Its bottom corners use the
   * same border size as the sticky header's rounded shape.
   */
  @Composable
  private fun Footer() {
    val modifier = Modifier.testTag("footer")
      .fillMaxWidth()
      .height(AppTheme.dimens.padding)
      .background(
        color = AppTheme.colors.background,
        shape = RoundedCornerShape(
          bottomStart = AppTheme.sizes.border,
          bottomEnd = AppTheme.sizes.border
        )
      )

    Spacer(modifier)
  }
  // endregion

  // region ViewRenderer
  override fun itemListView(
    lazyListScope: LazyListScope,
    modifier: Modifier,
    size: DpSize,
    listState: LazyListState
  ) {
    // Nothing is rendered until a scoreboard state has been set.
    when (val viewAction = getState()) {
      is PhoneSignupView.ViewAction.NoOpAction ->
        with(viewAction.scoreboardState) {
          when (this) {
            is ScoreboardState.Loaded -> {
              scoreboardLoadedState(
                scope = lazyListScope,
                state = this,
                listState = listState
              )
            }

            is ScoreboardState.Loading -> {
              // In the Loading branch the footer is always added right after the placeholder rows.
              lazyListScope.scoreboardLoading(
                hasCompetitorImages = this.hasCompetitorsImages,
                modifier = modifier
              )

              lazyListScope.item { Footer() }
            }
          }
        }

      // Before the first render, and for AgreeAction, no items are added, so the list stays empty.
      null, PhoneSignupView.ViewAction.AgreeAction -> {
          //no-op
      }
    }
  }

  /**
   * The items are added in a fixed order: content, sticky header, full scoreboard, suspension
   * notice, note, footer. The header's pinned and shadow logic depends on where it sits in that
   * order.
   */
  private fun scoreboardLoadedState(
    scope: LazyListScope,
    state: ScoreboardState.Loaded,
    listState: LazyListState
  ) {
    // region Loaded state visibilities.
    val isHidden = state.scoreColumns.isEmpty()
    // A suspension notice hides the note. For example, a non-null suspendedNotification with
    // description "x" shows only the suspension row.
    val isSuspendVisible = state.suspendedNotification != null

    val isNoteVisible = state.suspendedNotification == null && !state.description.isNullOrEmpty()

    // true when any content below the sticky header is visible
    val isStuck = !isHidden || isSuspendVisible || isNoteVisible
    // endregion

    scope.item(content = ScoreboardViewComposables.scoreboardContent)

    // isStuck is false only when there are no score columns, no suspension notice and no visible
    // note. In that case no footer is added, and the header keeps rounded corners once it is laid
    // out.
    scope.stickyScoreboard(listState = listState, state = state, isSticky = isStuck)

    // region Full Scoreboard
    if (!isHidden) {
      scope.item {
        FullScoreboardComposables.fullScoreboardLoaded(
          modifier = Modifier
            .testTag("full_scoreboard_loaded")
            .fillMaxWidth()
            .background(color = AppTheme.colors.background)
            .padding(horizontal = AppTheme.dimens.padding),
          state = state
        )
      }
    }
    // endregion

    // region Suspended Connectivity Notification
    if (isSuspendVisible) {
      scope.item {
        Notification(
          text = state.suspendedNotification?.text ?: "",
          modifier = Modifier
            .testTag("suspend_notification")
            .fillMaxWidth()
            .background(color = AppTheme.colors.background)
            .padding(horizontal = AppTheme.dimens.padding)
            .padding(top = AppTheme.dimens.spacing),
          icon = AppTheme.icons.icActionRequired,
          tint = AppTheme.colors.titleText,
          background = AppTheme.colors.subtitleText
        )
      }
    }
    // endregion

    // region Note
    if (isNoteVisible) {
      scope.item {
        Notification(
          text = state.description ?: "",
          modifier = Modifier
            .testTag("note")
            .fillMaxWidth()
            .background(color = AppTheme.colors.background)
            .padding(horizontal = AppTheme.dimens.padding)
            .padding(top = AppTheme.dimens.spacing),
          icon = AppTheme.icons.icActionRequired,
          tint = AppTheme.colors.noteText,
          background = AppTheme.colors.noteBackground
        )
      }
    }
    // endregion

    // region Footer
    if (isStuck) scope.item {
      // The footer only closes content that sits below the header. With nothing below it, the
      // header's own rounded corners serve instead.
      Footer()
    }
    // endregion
  }

  private fun LazyListScope.stickyScoreboard(
    listState: LazyListState,
    state: ScoreboardState.Loaded,
    isSticky: Boolean
  ) {
    // This key has to match the key searched for in visibleItemsInfo below. If they differ,
    // headerItem stays null, and the shadow, pinning and highlight never switch on.
    stickyHeader(key = "sticky_header") {
      // region Header Details
      // visible item info of the sticky header, if it is currently laid out
      val headerItem = remember {
        // derivedStateOf updates readers only when the found item info changes, not on every
        // layout pass. The value is null while the header is not laid out.
        derivedStateOf {
          listState.layoutInfo
            .visibleItemsInfo
            .find { it.key == "sticky_header" }
        }
      }

      // whether the sticky header sits at the top of the list
      val isAt0thElement by remember {
        derivedStateOf {
          // isAt0thElement is true when the header is item 0 and the list can scroll backward, or
          // when the header sits at offset 0. Otherwise it is false, including when the header is
          // not visible.
          headerItem.value?.let { item ->
            when {
              item.index == 0 -> listState.canScrollBackward
              item.offset == 0 -> true
              else -> false
            }
          } ?: false
        }
      }

      // whether the header is drawn with rounded bottom corners
      val isPinned by remember(isSticky) {
        // remember is keyed on isSticky because the lambda captures it. Without the key, a stale
        // isSticky would stay in use after the loaded state changes.
        derivedStateOf {
          headerItem.value?.let { item ->
            when {
              // When isSticky is false, isPinned is true whenever the header is laid out. For
              // example, an empty loaded state with no notices always shows rounded corners.
              item.index == 0 -> listState.canScrollBackward || !isSticky
              else -> item.offset == 0 || !isSticky
            }
          } ?: false
        }
      }
      // endregion

      // expanded only while not at the top and when competitor images are available
      val expanded = rememberSaveable(isAt0thElement, state.hasCompetitorImages()) {
        // Both keys reset the saved value. For example, when isAt0thElement goes from true to
        // false while images exist, expanded becomes true.
        mutableStateOf(!isAt0thElement && state.hasCompetitorImages())
      }

      // The shadow is 12.dp only while isAt0thElement is true. Corner rounding follows isPinned.
      // The clickable is disabled, so it handles no taps.
      SmallScoreboardLoaded(
        title = state.competition.title,
        competitorA = state.competition.competitorA,
        competitorB = state.competition.competitorB,
        middleText = state.competition.middleText,
        scoreA = state.isLive,
        isScoreboardHighlighted = expanded.value,

        modifier = Modifier
          .testTag("small_scoreboard_loaded")
          .clickable(onClick = {}, enabled = false)
          .fillMaxWidth()
          .wrapContentWidth()
          .shadow(
            elevation = if (isAt0thElement) 12.dp else 0.dp,
            shape = RoundedCornerShape(
              bottomStart = AppTheme.sizes.border,
              bottomEnd = AppTheme.sizes.border
            ),
            clip = false
          )
          .background(
            color = AppTheme.colors.background,
            shape = RoundedCornerShape(
              bottomStart = if (isPinned) AppTheme.sizes.border else 0.dp,
              bottomEnd = if (isPinned) AppTheme.sizes.border else 0.dp
            )
          )
          .padding(
            horizontal = AppTheme.dimens.padding,
            vertical = AppTheme.dimens.corner
          )
      )
    }
  }
}
