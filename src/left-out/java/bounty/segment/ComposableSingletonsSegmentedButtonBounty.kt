package bounty.segment

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme

/**
 * Shared composable lambdas for segment content, held once in this object instead of being built
 * per call.
 */
internal object ComposableSingletonsSegmentedButtonBounty {
  // Divider drawn next to an icon segment
  val iconSegmentDivider: @Composable (Boolean) -> Unit = { isSelected ->
    SegmentDivider(isSelected = isSelected)
  }

  // Icon segment content, switching the icon with the selection
  val iconSegmentContent: @Composable (SegmentItemIcon, Boolean) -> Unit = { item, isSelected ->
    SegmentIcon(
      imageSource = if (isSelected) item.selectedDescription else item.defaultDescription
    )
  }

  // Divider drawn next to a text segment
  val textSegmentDivider: @Composable (Boolean) -> Unit = { isSelected ->
    SegmentDivider(isSelected = isSelected)
  }

  // Text segment content, styled by the selection
  val textSegmentContent: @Composable (SegmentItemText, Boolean) -> Unit = { item, isSelected ->
    SegmentText(
      text = item.title,
      style = if (isSelected) {
        // Selection switches both the typography and the text colour below, so the two must stay
        // paired.
        AppTheme.typography.selectedStyle
      } else {
        AppTheme.typography.unselectedStyle
      },
      color = if (isSelected) {
        AppTheme.colors.selectedTextColor
      } else {
        AppTheme.colors.unselectedTextColor
      }
    )
  }

  // Animated icon content
  val animatedIcon: @Composable AnimatedContentScope.(ImageSource?) -> Unit = { icon ->
    if (icon != null) {
      // A null icon renders nothing, leaving the animated slot empty.
      ImageBounty(modifier = Modifier.size(24.dp), source = icon)
    }
  }
}
