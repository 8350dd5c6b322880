/*
 * Compose pieces for a section header. One is a row with an upper-cased title that fills the free
 * width, followed by a caller-supplied action slot. The other is a share action that cross-fades
 * between a loading indicator and a clickable icon. Each element's test tag is the parent tag
 * combined with its own label, so tests can find the title, the share icon and its loading state
 * apart.
 */
package app.subs.dravenor

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dravenor.ui.BetViewTag
import app.image.ImageBounty
import app.image.ImageSource
import progress.ImageBountyProgress
import app.ui.ext.testTagFromLabel
import app.theme3.AppTheme

@Composable
public fun DraveNorHeaderActionShareView(
  modifier: Modifier = Modifier,
  isLoading: Boolean,
  shareIcoDescription: ImageSource,
  parentTestTag: BetViewTag,
  onClick: () -> Unit,
) {
  // A 200 ms fade in and fade out run together whenever isLoading changes, so the spinner and icon
  // cross-fade instead of swapping abruptly. The caller's modifier goes on whichever one is shown.
  AnimatedContent(
    targetState = isLoading,
    transitionSpec = { fadeIn(animationSpec = tween(200)) togetherWith fadeOut(animationSpec = tween(200)) },
    label = "",
  ) { loading ->
    if (loading) {
      ImageBountyProgress(
        modifier = modifier.testTagFromLabel(parentTestTag.combine(BetViewTag.of("share_loading"))),
      )
    } else {
      // Only this non-loading state is clickable, so taps while loading do nothing. remember keeps
      // one interaction source across recompositions, and the unbounded ripple may spread past the
      // icon's bounds.
      ImageBounty(
        modifier = modifier
          .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = false),
            onClick = { onClick() },
          )
          .testTagFromLabel(parentTestTag.combine(BetViewTag.of("share"))),
        source = shareIcoDescription,
      )
    }
  }
}

@Composable
public fun DraveNorHeaderView(
  modifier: Modifier = Modifier,
  title: String,
  parentTestTag: BetViewTag,
  actionContent: @Composable RowScope.() -> Unit,
) {
  Row(
    modifier = modifier
      .padding(horizontal = AppTheme.spacing.headerPadding)
      .padding(top = AppTheme.spacing.headerPadding)
      .padding(bottom = AppTheme.spacing.headerBottomPadding)
      .fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // weight(1f) gives the title all width left after the action content, which pushes the actions
    // to the trailing edge.
    Text(
      text = title.uppercase(),
      modifier = Modifier
        .weight(1f)
        .padding(AppTheme.spacing.itemSpacing)
        .testTagFromLabel(parentTestTag.combine(BetViewTag.title)),
      color = AppTheme.colors.headerTitle,
      style = AppTheme.typography.title,
    )
    actionContent()
  }
}
