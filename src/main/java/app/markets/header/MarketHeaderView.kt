/*
 * Draws one market header row and its loading placeholder. The row holds an optional leading icon,
 * a title that takes all the width left over, and an action icon. That icon rotates between 0 and
 * 180 degrees over 500 ms whenever isExpanded changes. Each child gets testTag plus its own suffix
 * through withTestTag. MarketHeaderViewShimmer shows a single fixed-size shimmering bar while the
 * data loads.
 */
package app.markets.header

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.DrawIcon
import app.ui.modifier.shapedBackground
import app.theme3.AppTheme
import app.bounty.error.shimmer

@Composable
fun MarketHeaderView(
  modifier: Modifier,
  title: String,
  leadingIcon: Int?,
  actionIcon: Int,
  isExpanded: Boolean,
  testTag: String?
) {
  // Keying remember on isExpanded rebuilds the state on each change of the argument, so expanded
  // always equals the latest isExpanded and the transition below gets a new target.
  val expanded by remember(isExpanded) { mutableStateOf(isExpanded) }
  // The transition starts at its first target with no animation, so the arrow appears at rest on
  // first show and animates only on later changes.
  val transition = updateTransition(targetState = expanded, label = "")

  Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Arrow is upright when expanded and turned over when collapsed
    val arrowRotation by transition.animateFloat(
      label = "",
      transitionSpec = { tween(durationMillis = 500) }
    ) { if (it) 0f else 180f }

    // When leadingIcon is null, both the icon and its end gap are left out, so the title starts at
    // the row's start edge.
    if (leadingIcon != null) {
      DrawIcon(
        modifier = Modifier.size(24.dp)
          .padding(end = AppTheme.spacing.iconGap)
          .withTestTag(testTag, "leading_icon"),
        icon = leadingIcon,
        tint = AppTheme.colors.primary,
      )
    }
    // With weight(1f), the title gets only the width left after the fixed 24 dp icons. A long
    // title is cut with an ellipsis after two lines instead of pushing the action icon out of the
    // row.
    Text(
      text = title,
      modifier = Modifier.padding(end = AppTheme.spacing.titleGap)
        .padding(vertical = AppTheme.spacing.titleVertical)
        .fillMaxWidth()
        .weight(1f)
        .withTestTag(testTag, "market_name"),
      color = AppTheme.colors.text,
      overflow = TextOverflow.Ellipsis,
      maxLines = 2,
      style = AppTheme.typography.title,
    )
    // Rotation is set in the graphics layer at draw time, so the 0 to 180 degree swing does not
    // trigger a new measure or layout of the row.
    DrawIcon(
      modifier = Modifier.size(24.dp)
        .graphicsLayer { rotationZ = arrowRotation }
        .withTestTag(testTag, "action_icon"),
      icon = actionIcon,
      tint = AppTheme.colors.secondary,
    )
  }
}

/** Height of a market header's placeholder: the least height of the header. */
internal val marketHeaderHeight = 32.dp

@Composable
fun MarketHeaderViewShimmer(modifier: Modifier) {
  Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The bar is always 200 by 14 dp, whatever the title's length will be, with shimmer applied
    // before the size and rounded background.
    Spacer(
      modifier = Modifier.shimmer().size(200.dp, 14.dp)
        .shapedBackground(AppTheme.colors.shimmer, RoundedCornerShape(AppTheme.corners.shimmer))
    )
  }
}
