/*
 * Shows a branded header: a 56dp row with a logo at the start and, when the state allows, a close
 * icon at the end, wrapped in a status-bar header of the same background color. Outside code calls
 * render with a ViewState, which is kept in Compose state so View recomposes with it; View draws
 * nothing until the first render. Taps on the close icon are pushed into the events delegate, and
 * consumers receive them through subscribe.
 */
package pm.tech.block.integrated.common.simple_branded_header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cancellation.Cancellable
import cancellation.Consumer
import app.component.MviView
import app.header.content.EventSinkFactory
import app.ui.header.HeaderWithStatusBar
import app.image.DrawIcon
import images.DrawImage
import app.theme3.AppTheme
import ui.RelayConsumer
import ui.createEventsDelegate

internal class SimpleEvviDexViewImpl(
  private val eventsDelegate: RelayConsumer<SimpleEvviDexView.SimpleEvviDexEvent> = createEventsDelegate(),
) : MviView,
  SimpleEvviDexView,
  EventSinkFactory<SimpleEvviDexView.SimpleEvviDexEvent> {

  /**
   * Held as Compose snapshot state so that a render call makes View recompose; null means nothing
   * has been rendered yet.
   */
  private var state: SimpleEvviDexView.ViewState? by mutableStateOf(null)

  @Composable
  private fun Header(
    modifier: Modifier = Modifier,
    viewState: SimpleEvviDexView.ViewState,
  ) {
    // Background comes before padding in the chain, so the color fills the full width, including
    // the horizontal padding.
    Row(
      modifier = modifier
        .height(56.dp)
        .fillMaxWidth()
        .testTag("simpleEvviDexWidget")
        .background(AppTheme.colors.background)
        .padding(horizontal = AppTheme.dimens.horizontalPadding),
      verticalAlignment = Alignment.CenterVertically
    ) {
      DrawImage(
        modifier = Modifier
          .size(width = 106.dp, height = 48.dp)
          .testTag("simpleEvviDexWidget_logo"),
        source = viewState.logo,
        placeholder = AppTheme.icons.logoPlaceholder,
        contentDescription = null,
        isDecorative = true,
      )
      // The weighted spacer takes all leftover width, which pushes the close icon to the far end
      // of the row.
      Spacer(modifier = Modifier.weight(1f))
      if (viewState.isCloseButtonVisible) {
        // Clickable comes after padding and size, so the tappable area is the 24dp icon itself;
        // the ripple is unbounded, so it is not clipped to that area.
        DrawIcon(
          modifier = Modifier
            .testTag("simpleEvviDexWidget_close_icon")
            .padding(AppTheme.dimens.iconPadding)
            .size(24.dp)
            .clickable(
              interactionSource = remember { MutableInteractionSource() },
              indication = ripple(bounded = false),
              onClick = {
                eventsDelegate.push(SimpleEvviDexView.SimpleEvviDexEvent.CloseClicked)
              }
            )
            .testTag("close_icon"),
          icon = AppTheme.icons.close,
          tint = AppTheme.colors.iconTint,
        )
      }
    }
  }

  @Composable
  override fun View(modifier: Modifier) {
    val viewState = state ?: return

    HeaderWithStatusBar(
      color = AppTheme.colors.background,
      content = {
        Header(
          modifier = modifier,
          viewState = viewState
        )
      }
    )
  }

  override fun subscribe(consumer: Consumer<SimpleEvviDexView.SimpleEvviDexEvent>): Cancellable {
    return eventsDelegate.subscribe(consumer)
  }

  override fun render(state: SimpleEvviDexView.ViewState) {
    this.state = state
  }
}
