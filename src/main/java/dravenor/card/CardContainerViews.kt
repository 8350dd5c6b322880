/*
 * Provides two Compose card containers that stack caller-supplied slots in a full-width,
 * horizontally centred column on the theme's background colour and card shape. The full variant
 * draws its background with panelBackground and pads inside it for top and bottom spacing. The
 * preview variant puts its top spacing outside a rounded background and pads only the bottom
 * inside it. Slots default to empty lambdas, so unused ones emit nothing.
 */
package dravenor.card

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.modifier.shapedBackground
import app.ui.modifier.panelBackground
import app.theme3.AppTheme

@Composable
fun CardContainerFullView(
  modifier: Modifier = Modifier,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  topContent: @Composable () -> Unit = { },
  middleContent: @Composable () -> Unit = { },
  bottomContent: @Composable () -> Unit = { },
) {
  // Padding comes after the background here, so both spacings fall inside the panel.
  Column(
    modifier =
      modifier
        .fillMaxWidth()
        .panelBackground(
          AppTheme.colors.background,
          AppTheme.shapes.card,
          false,
          true,
        )
        .padding(
          top = AppTheme.dimens.spacing,
          bottom = AppTheme.dimens.bottomSpacing,
        ),
    verticalArrangement = verticalArrangement,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    topContent()
    middleContent()
    bottomContent()
  }
}

@Composable
fun CardContainerPreviewView(
  modifier: Modifier = Modifier,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  topContent: @Composable () -> Unit = { },
  secondContent: @Composable () -> Unit = { },
  thirdContent: @Composable () -> Unit = { },
  bottomContent: @Composable () -> Unit = { },
) {
  Column(
    modifier =
      modifier
        .padding(top = AppTheme.dimens.spacing)
        .fillMaxWidth()
        .shapedBackground(
          AppTheme.colors.background,
          RoundedCornerShape(AppTheme.shapes.card),

        )
        .padding(bottom = AppTheme.dimens.previewBottomSpacing),
    verticalArrangement = verticalArrangement,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    topContent()
    secondContent()
    thirdContent()
    bottomContent()
  }
}
