/*
 * Draws a screen header from the latest view state and turns button taps into actions. render
 * stores the state in Compose-observable storage, which recomposes View. View draws nothing until
 * the first render, then lays out the themed logo on the left and the state's items on the right.
 * Every tap pushes Action.ButtonClicked with the tapped item's id into the events delegate. The
 * class also exposes that delegate as its EventSinkFactory, so subscribers read from the same
 * object the taps are pushed into.
 */
package account.cashier

import account.cashier.EvviDexView.Action
import account.cashier.EvviDexView.ViewState
import account.cashier.EvviDexView.ViewState.Item
import account.cashier.EvviDexView.ViewState.Item.ButtonItem.Badge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.component.MviView
import app.image.ImageBounty
import app.image.ImageSource
import app.image.ImageSource.Icon
import counter.AnimatedCounter as animatedCountText
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.header.HeaderWithStatusBar
import app.ui.modifier.shapedBackground
import bounty.button.ButtonEntity.Type as Type2
import bounty.button.ButtonLowBountyForEntity
import app.header.content.EventSinkFactory
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The same delegate instance receives pushed actions and, through Kotlin delegation, supplies the
 * EventSinkFactory members.
 */
internal class EvviDexViewImplV3(
    private val viewEventsDelegate: RelayConsumer<Action> = createEventsDelegate(),
) : MviView, EvviDexView, EventSinkFactory<Action> by viewEventsDelegate {

  /**
   * Because this is backed by mutableStateOf, a write from render recomposes any View that read
   * it; it stays null until render is first called.
   */
  private var state: ViewState? by mutableStateOf(null)

  @Composable
  override fun View(modifier: Modifier) {
    // Before the first render there is no state, so the header emits no UI at all.
    val currentState = state ?: return

    // The caller's modifier goes to the inner Header row, not to HeaderWithStatusBar.
    HeaderWithStatusBar(
        content = {
          Header(
              modifier = modifier,
              state = currentState,
          )
        },
        color = AppTheme.colors.background,
    )
  }

  /**
   * Both the regular and the icon button branches route taps here; deposit items push the same
   * action inline.
   */
  private fun emitCopy(id: String) {
    viewEventsDelegate.push(Action.ButtonClicked(id))
  }

  @Composable
  private fun IconButton(
      modifier: Modifier = Modifier,
      icon: Icon,
      onClick: () -> Unit,
  ) {
    // Padding comes before size and clickable, so the tappable box is only the 20dp icon. The
    // unbounded ripple may still spread past it into the padding.
    ImageBounty(
        modifier = modifier
            .padding(horizontal = AppTheme.spacing.small, vertical = 10.dp)
            .size(20.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                onClick = onClick,
            ),
        source = icon,
    )
  }

  @Composable
  private fun NotificationWithCounter(
      count: Int,
      addSuffix: Boolean,
      icon: Icon,
      modifier: Modifier = Modifier,
      onClick: () -> Unit,
  ) {
    // The Box stacks its children, so the counter draws over the centred icon at the top-end
    // corner.
    Box(modifier = modifier) {
      IconButton(
          modifier = Modifier.align(Alignment.Center),
          icon = icon,
          onClick = onClick,
      )

      // Layers from the outside in: a 1.5dp ring in the header colour, then the counter colour,
      // then 2dp inner padding, with a 17dp minimum. A "+" suffix is passed only when addSuffix is
      // true; otherwise the suffix is null.
      animatedCountText(
          count = count,
          modifier = Modifier
              .testTag("branded_header_v2_counter")
              .padding(end = AppTheme.spacing.tiny, top = AppTheme.spacing.extraSmall)
              .defaultMinSize(minWidth = 17.dp, minHeight = 17.dp)
              // outer ring in the header background colour around the badge
              .background(AppTheme.colors.background, CircleShape)
              .padding(1.5.dp)
              .background(AppTheme.colors.counterBackground, CircleShape)
              .padding(2.dp)
              .align(Alignment.TopEnd),
          style = AppTheme.typography.caption.copy(color = AppTheme.colors.counterText),
          suffix = "+".takeIf { addSuffix },
      )
    }
  }

  @Composable
  private fun ButtonsRow(
      modifier: Modifier = Modifier,
      buttons: List<Item>,
  ) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
      // Regular and deposit items put their gap before themselves, while icon items put it after.
      // For example, an icon followed by a regular button ends up with two gaps between them.
      buttons.forEach { item ->
        when (item) {
          is Item.ButtonItem -> {
            val badge = item.badge
            val button = item.buttonEntity
            when (val type = button.type) {
              is Type2.Double, is Type2.Default -> {
                Spacer(Modifier.width(AppTheme.spacing.gap))
                // With weight(1f, fill = false), the button keeps its natural width but can shrink
                // when the row runs out of space, ellipsizing its text instead of pushing later
                // items off screen.
                ButtonLowBountyForEntity(
                    modifier = Modifier
                        .height(32.dp)
                        .weight(1f, fill = false),
                    buttonEntity = button,
                    onClick = { emitCopy(item.id) },
                    overflow = TextOverflow.Ellipsis,
                )
              }

              is Type2.Icon -> {
                // A badge that is not a CountBadge, or a count of zero or less, falls through to
                // the plain icon, so no "0" counter is ever shown.
                if (badge is Badge.CountBadge && badge.count > 0) {
                  NotificationWithCounter(
                      modifier = Modifier.testTag(button.testTag),
                      count = badge.count,
                      addSuffix = badge.addSuffix,
                      icon = type.icon,
                      onClick = { emitCopy(item.id) },
                  )
                } else {
                  IconButton(
                      modifier = Modifier.testTag(button.testTag),
                      icon = type.icon,
                      onClick = { emitCopy(item.id) },
                  )
                }
                Spacer(Modifier.width(AppTheme.spacing.gap))
              }
            }
          }

          is Item.DepositItem -> {
            Spacer(Modifier.width(AppTheme.spacing.gap))
            DepositButton(
                text = item.text,
                icon = item.icon,
                onClick = { viewEventsDelegate.push(Action.ButtonClicked(item.id)) },
            )
          }
        }
      }
    }
  }

  @Composable
  private fun DepositButton(
      text: String,
      icon: ImageSource,
      modifier: Modifier = Modifier,
      onClick: () -> Unit,
  ) {
    // The 40dp corner radius exceeds half of the 32dp height, so the ends are fully rounded into a
    // pill. clickable comes before padding, so the whole pill, padding included, responds to taps.
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.gap),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .defaultMinSize(minWidth = 64.dp)
            .height(32.dp)
            .shapedBackground(AppTheme.colors.buttonBackground, RoundedCornerShape(40.dp))
            .clickable(onClick = { onClick() })
            .padding(horizontal = AppTheme.spacing.medium),
    ) {
      // With single-line ellipsis and non-filling weight, long text shrinks rather than pushing
      // the trailing icon out of the pill.
      Text(
          text = text,
          style = AppTheme.typography.button,
          color = AppTheme.colors.buttonText,
          modifier = Modifier
              .padding(start = AppTheme.spacing.gap)
              .weight(1f, fill = false),
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
      )
      ImageBounty(
          source = icon,
          modifier = Modifier.size(20.dp),
      )
    }
  }

  @Composable
  private fun Header(
      modifier: Modifier = Modifier,
      state: ViewState,
  ) {
    // The 56dp height is fixed. Vertical padding is applied inside it, so the logo's fillMaxHeight
    // fills the remaining space.
    Row(
        modifier = modifier
            .height(56.dp)
            .fillMaxWidth()
            .testTag("branded_header_v2")
            .background(AppTheme.colors.background)
            .padding(
                horizontal = AppTheme.spacing.medium,
                vertical = AppTheme.spacing.extraSmall,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
      Image(
          painter = painterResource(AppTheme.drawables.logo),
          contentDescription = "",
          modifier = Modifier
              .fillMaxHeight()
              .testTag("branded_header_v2_logo"),
          contentScale = ContentScale.FillHeight,
      )
      // This flexible spacer takes up all the free width, pushing ButtonsRow against the trailing
      // edge.
      Spacer(Modifier.weight(1f))
      ButtonsRow(
          modifier = Modifier.padding(start = AppTheme.spacing.medium),
          buttons = state.buttons,
      )
    }
  }

  /**
   * This only stores the state; drawing happens on the next recomposition of View.
   */
  override fun render(state: ViewState) {
    this.state = state
  }
}
