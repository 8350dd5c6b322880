/*
 * Renders a horizontally scrolling row of sport filters, and a placeholder row of fixed-size boxes
 * for the loading state. Both public composables pass their items to FilterRowContent, which wraps
 * a LazyRow tagged with a caller-given name and uses the scroll state, spacing and padding the
 * caller passes in. Selection is not held here: each item reports its list index through
 * onSportFilterSelected, and the caller must supply new items with isSelected updated for the
 * highlight to move.
 */
package sport.filter

import app.bounty.error.shimmer
import app.ui.ext.testTag
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import app.theme3.AppTheme
import kotlinx.collections.immutable.ImmutableList as ItemList

/**
 * Text style, text colour and background are all picked from isSelected, and an empty items list
 * shows an empty row.
 */
@Composable
fun SportFilterListView(
    modifier: Modifier = Modifier,
    items: ItemList<SportFilterDescription>,
    onSportFilterSelected: (Int) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    itemSpacing: Arrangement.Horizontal = Arrangement.spacedBy(AppTheme.spacing.itemGap),
    contentPadding: PaddingValues = PaddingValues(horizontal = AppTheme.spacing.screenPadding),
) {
  FilterRowContent(
      modifier = modifier,
      name = "sports_filters",
      listState = listState,
      contentPadding = contentPadding,
      itemSpacing = itemSpacing,
  ) {
    // The index sent to the callback is the position in items, so it only matches the caller's
    // data while the list order stays the same between compositions.
    itemsIndexed(items) { index, filter ->
      val style =
          if (filter.isSelected) AppTheme.typography.selectedLabel else AppTheme.typography.label
      val color =
          if (filter.isSelected) AppTheme.colors.selectedText else AppTheme.colors.text
      val background =
          if (filter.isSelected) AppTheme.colors.selectedBackground else AppTheme.colors.background
      // Each item gets the tag sport_filter_<index>, so the third filter is tagged sport_filter_2.
      PhoneSignupView(
          modifier =
              Modifier.background(background, RoundedCornerShape(AppTheme.corners.small))
                  .testTag("sport_filter_$index")
                  .clickable { onSportFilterSelected(index) },
          style = style,
          textColor = color,
          iconSrc = filter.icon,
          title = filter.name,
      )
    }
  }
}

@Composable
fun SportFilterListViewShimmer(
    modifier: Modifier = Modifier,
    names: Int,
    listState: LazyListState = rememberLazyListState(),
    itemSpacing: Arrangement.Horizontal = Arrangement.spacedBy(AppTheme.spacing.itemGap),
    contentPadding: PaddingValues = PaddingValues(horizontal = AppTheme.spacing.screenPadding),
) {
  FilterRowContent(
      modifier = modifier,
      name = "sports_filters_shimmer",
      listState = listState,
      contentPadding = contentPadding,
      itemSpacing = itemSpacing,
  ) {
    // names is a count, not a list: names = 3 emits three boxes of 64 by 32 dp, and zero or a
    // negative value emits none.
    for (index in 0 until names) {
      item {
        Box(
            modifier =
                Modifier.size(64.dp, 32.dp)
                    .shimmer()
                    .background(
                        AppTheme.colors.surface,
                        RoundedCornerShape(AppTheme.corners.small),
                    ),
        )
      }
    }
  }
}

// region private helpers
@Composable
private fun FilterRowContent(
    modifier: Modifier = Modifier,
    userScrollEnabled: Boolean = true,
    name: String,
    listState: LazyListState,
    itemSpacing: Arrangement.Horizontal,
    contentPadding: PaddingValues,
    content: LazyListScope.() -> Unit,
) {
  // userScrollEnabled stays at its default of true for both callers, since neither passes it.
  LazyRow(
      modifier = modifier.testTag(name),
      state = listState,
      contentPadding = contentPadding,
      horizontalArrangement = itemSpacing,
      userScrollEnabled = userScrollEnabled,
      content = content,
  )
}
// endregion
