/*
 * Renders a header toolbar from the latest view state and turns taps on it into events. render
 * stores the state in Compose-observed storage, and View reads it on recomposition; until the
 * first render call, View draws nothing. View maps the header icon to a drawable, lays out
 * ToolbarBounty inside a status-bar header with a divider after it, and pushes left-icon,
 * config-button and extra-button clicks into eventsDelegate. The EventSinkFactory members are
 * served by that same RelayConsumer, so there is one event channel for the whole view.
 */
package app.lanvelia

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.bounty.error.DividerBounty
import bounty.button.ButtonLowBountyForEntity
import app.component.MviView
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.header.HeaderWithStatusBar
import app.lanvelia.LanveLiaContract.LanveLiaEvent as Event
import app.lanvelia.LanveLiaContract.ViewState as LanveLiaViewState
import app.lanvelia.LanveLiaContract.ViewState.HeaderIcon
import app.lanvelia.LanveLiaContract.LanveLiaButton as ToolbarButton
import kotlinx.collections.immutable.ImmutableList as ItemList
import ui.RelayConsumer

internal class LanveLiaViewImpl(
    private val eventsDelegate: RelayConsumer<LanveLiaContract.LanveLiaEvent> = RelayConsumer()
) : MviView, LanveLiaContract, EventSinkFactory<LanveLiaContract.LanveLiaEvent> by eventsDelegate {

    /**
     * Held in mutableStateOf so that each render call invalidates View and recomposes it with the
     * new value; null means render has not been called yet.
     */
    private var state by mutableStateOf<LanveLiaViewState?>(null)

    override fun render(state: LanveLiaViewState) {
        this.state = state
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Returning here skips both the header and the divider, so nothing at all is emitted
        // before the first state arrives.
        val resolved = state ?: return
        HeaderWithStatusBar(
            content = {
                ToolbarBounty(
                    modifier = Modifier,
                    text = resolved.title,
                    leftIcon = resolved.headerIcon.resources(),
                    actionButtons = resolved.actionButtons,
                    onLeftIconClick = { eventsDelegate.push(Event.LeftIconClicked) },
                    onActionButtonClick = { toolbarButton ->
                        when (toolbarButton) {
                            is ToolbarButton.FromConfig -> {
                                // A config button whose action is null pushes no event, so tapping
                                // it does nothing beyond the ripple.
                                val action = toolbarButton.action
                                if (action != null) {
                                    eventsDelegate.push(Event.ConfigButtonClicked(action))
                                }
                            }

                            is ToolbarButton.ExtraButton -> {
                                // Extra buttons are reported by id only; the button object itself
                                // is not sent with the event.
                                eventsDelegate.push(Event.ExtraButtonClicked(toolbarButton.id))
                            }
                        }
                    }
                )
            },
            color = AppTheme.colors.headerBackground
        )
        // Emitted after the header as a sibling, so it follows the header in whatever layout calls
        // View.
        DividerBounty()
    }

    // Drawable resource for the left header icon; NONE shows no icon.
    @Composable
    private fun HeaderIcon.resources(): Int? = when (this) {
        HeaderIcon.BACK -> AppTheme.icons.back
        HeaderIcon.CLOSE -> AppTheme.icons.close
        HeaderIcon.NONE -> null
    }

    @Composable
    fun ToolbarBounty(
        modifier: Modifier = Modifier,
        text: String,
        leftIcon: Int?,
        actionButtons: ItemList<ToolbarButton>,
        onLeftIconClick: () -> Unit,
        onActionButtonClick: (ToolbarButton) -> Unit
    ) {
        // One fixed height for the whole row; every child is centred vertically within it.
        val heightPx = 56.dp

        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(heightPx)
                .background(AppTheme.colors.headerBackground),
            verticalAlignment = Alignment.CenterVertically
        ) {

            if (leftIcon != null) {
                // The left icon gets an unbounded ripple, so the press feedback is not clipped to
                // the 24dp icon bounds.
                Icon(
                    painter = painterResource(id = leftIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onLeftIconClick
                        )
                        .padding(horizontal = AppTheme.spacing.toolbarIconPadding)
                        .size(24.dp)
                        .testTag("toolbar_left_icon"),
                    tint = AppTheme.colors.iconPrimary
                )
            } else {
                // Keeps the title position when there is no left icon
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.spacing.toolbarIconPadding)
                        .size(24.dp)
                        .testTag("toolbar_left_icon")
                )
            }

            if (actionButtons.isNotEmpty()) {
                // This 24dp gap sits before the title only when action buttons follow it, so the
                // title loses width on the left as well as on the right.
                Spacer(modifier = Modifier.width(24.dp))
            }
            // weight(1f) gives the title whatever width the left slot and trailing content leave.
            // It is centred within that width, so it is centred on screen only when both sides are
            // equally wide; longer titles wrap to a second line at most.
            Text(
                text = text,
                modifier = Modifier
                    .testTag("toolbar_title")
                    .weight(1f)
                    .padding(horizontal = AppTheme.spacing.titlePadding),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = AppTheme.typography.toolbarTitle
            )

            if (actionButtons.isNotEmpty()) {
                Row(
                    modifier = Modifier.padding(
                        end = AppTheme.spacing.actionsEndPadding
                    )
                ) {
                    // Each button captures its own item, so onActionButtonClick receives exactly
                    // the button that was tapped.
                    actionButtons.forEach {
                        val toolbarButton = it
                        ButtonLowBountyForEntity(
                            onClick = { onActionButtonClick(toolbarButton) },
                            buttonEntity = it.buttonEntity,
                            contentPadding = PaddingValues(vertical = AppTheme.spacing.titlePadding)
                        )
                    }
                }
            } else {
                // With no action buttons, a fixed end space replaces the buttons row and keeps the
                // title off the right edge.
                Spacer(modifier = Modifier.width(AppTheme.spacing.toolbarEndSpace))
            }
        }
    }
}
