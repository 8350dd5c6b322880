/*
 * Draws a branded header bar from the latest DiscoveryContract.ViewState and turns taps on it into
 * DiscoveryContract.Action events. render stores the state in a Compose-observed field. View reads
 * that field and draws the header inside HeaderWithStatusBar, with a logo on the left and the
 * state's items aligned to the right. Every click handler pushes an action into
 * viewEventsDelegate, and consumers registered through subscribe receive actions from that same
 * delegate. Nothing is drawn until render has been called at least once.
 */
package app.header.presenter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBountyForEntity
import button.ButtonLowBountyForType
import button.toButtonColors
import cancellation.Cancellable
import cancellation.Consumer
import app.ui.color.toComposeColor
import counter.AnimatedCounter
import app.header.content.EventSinkFactory
import app.ui.header.HeaderWithStatusBar
import app.image.ImageBounty
import java.util.Locale
import app.component.MviView
import app.ui.ext.testTag
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * The single viewEventsDelegate is both the sink that click handlers push into and the source that
 * subscribe attaches consumers to, so a consumer only sees actions pushed by this instance.
 */
class EvviDexView(
    private val viewEventsDelegate: RelayConsumer<DiscoveryContract.Action> = EventsDelegateFactory.create<DiscoveryContract.Action>(),
) : MviView,
    DiscoveryContract, EventSinkFactory<DiscoveryContract.Action> {

    /**
     * Backed by mutableStateOf, so each assignment in render makes any composition that read it in
     * View recompose; it stays null until the first render.
     */
    private var state: DiscoveryContract.ViewState? by mutableStateOf(null)

    /**
     * Right-aligned column holding the main balance and an optional bonus line below it; both
     * lines are cut to one line with an ellipsis when the width given by Header is too small.
     */
    @Composable
    private fun Balance(
        modifier: Modifier = Modifier,
        item: DiscoveryContract.ViewState.Item.Balance,
        onClick: () -> Unit
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.CenterEnd,
        ) {
            // The click target is the Column, so only the area of the text responds, not empty
            // space in the surrounding Box.
            Column(
                modifier = Modifier.clickable(onClick = onClick),
            ) {
                // Uppercasing with Locale.ROOT keeps the result the same on every device locale,
                // for example avoiding Turkish dotted and dotless i rules.
                Text(
                    text = item.main.uppercase(Locale.ROOT),
                    modifier = Modifier.testTag("branded_header_v2_balance"),
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.headline,
                )
                // The bonus line is composed only when bonus is non-null; otherwise the column
                // holds just the main balance.
                item.bonus?.let {
                    Text(
                        text = it.value,
                        modifier = Modifier.testTag("branded_header_v2_bonus_balance"),
                        color = AppTheme.colors.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.caption,
                    )
                }
            }
        }
    }

    /**
     * Fixed 56dp row: the logo first, then a nested row that takes the remaining width and lays
     * out state.buttons in list order against the right edge.
     */
    @Composable
    private fun Header(
        modifier: Modifier = Modifier,
        state: DiscoveryContract.ViewState
    ) {
        Row(
            modifier = modifier
                .height(56.dp)
                .fillMaxWidth()
                .testTag("branded_header_v2")
                .background(AppTheme.colors.background)
                .padding(horizontal = AppTheme.dimens.medium, vertical = AppTheme.dimens.extraSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the logo pushes Action.Noop; the empty contentDescription gives the image no
            // spoken label.
            Image(
                painter = painterResource(AppTheme.images.logo),
                contentDescription = "",
                modifier = Modifier
                    .height(40.dp)
                    .clickable(onClick = { viewEventsDelegate.push(DiscoveryContract.Action.Noop) })
                    .testTag("branded_header_v2_logo"),
                contentScale = ContentScale.Crop,
            )
            // fillMaxWidth here fills only what the logo leaves, and Arrangement.End packs the
            // items toward the right end of that space.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Balance and Button are the two cases handled; an item of any other subtype
                // matches no branch and draws nothing.
                state.buttons.forEach { item ->
                    when (item) {
                        is DiscoveryContract.ViewState.Item.Balance -> {
                            // The balance is shown only on screens wider than 320dp
                            if (LocalConfiguration.current.screenWidthDp.dp > 320.dp) {
                                // weight(1f, fill = false) measures the balance after the
                                // unweighted buttons and lets it shrink into the leftover width
                                // instead of pushing them out; it is skipped entirely when
                                // screenWidthDp is 320 or less, so a 360dp screen shows it and a
                                // 320dp screen does not. Its click pushes Action.Idle.
                                Balance(
                                    modifier = Modifier.weight(1f, fill = false),
                                    item = item as DiscoveryContract.ViewState.Item.Balance,
                                    onClick = { viewEventsDelegate.push(
                                        DiscoveryContract.Action.Idle
                                    ) }
                                )
                            }
                        }
                        is DiscoveryContract.ViewState.Item.Button -> {
                            // Copying badge into a local val lets the is-check below smart-cast it
                            // to Notification so count and addSuffix can be read.
                            val badge = item.badge
                            // A Notification badge with count 0 or below is treated like no badge:
                            // count 3 gives NotificationButton, count 0 falls through to the plain
                            // icon or button path.
                            if (badge is DiscoveryContract.ViewState.Item.Button.Badge.Notification && badge.count > 0) {
                                NotificationButton(count = badge.count, showPlus = badge.addSuffix, item = item as DiscoveryContract.ViewState.Item.Button)
                            } else {
                                // Icon types draw as a bare image with an unbounded ripple; every
                                // other type draws as a ButtonLowBountyForEntity. Both push
                                // ButtonClicked with the item's id.
                                val type = item.buttonEntity.type
                                if (type is ButtonEntity.Type.Icon) {
                                    // The remembered MutableInteractionSource survives
                                    // recomposition at this position, and ripple(bounded = false)
                                    // lets the press effect spread past the icon's bounds.
                                    ImageBounty(
                                        modifier = Modifier
                                            .padding(AppTheme.dimens.small)
                                            .testTag(item.buttonEntity.testTag)
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = ripple(bounded = false),
                                                onClick = {
                                                    viewEventsDelegate.push(
                                                        DiscoveryContract.Action.ButtonClicked(
                                                            id = item.id,
                                                        )
                                                    )
                                                }
                                            ),
                                        source = type.icon,
                                    )
                                } else {
                                    // The large spacer is added only in front of non-icon buttons,
                                    // so icons sit closer together than text buttons.
                                    Spacer(modifier = Modifier.width(AppTheme.dimens.large))
                                    ButtonLowBountyForEntity(
                                        modifier = Modifier.padding(vertical = AppTheme.dimens.small),
                                        onClick = {
                                            viewEventsDelegate.push(
                                                DiscoveryContract.Action.ButtonClicked(
                                                    id = item.id,
                                                )
                                            )
                                        },
                                        buttonEntity = item.buttonEntity,
                                        contentPadding = PaddingValues(),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the item's button with an animated counter badge overlaid on its top-end corner, and
     * pushes the same ButtonClicked action as a plain button.
     */
    @Composable
    private fun NotificationButton(
        count: Int,
        showPlus: Boolean,
        item: DiscoveryContract.ViewState.Item.Button,
        modifier: Modifier = Modifier
    ) {
        val buttonEntity = item.buttonEntity
        // Only an Icon type that has a tint yields a color; any other type, or an icon without
        // tint, leaves this null.
        val iconColor = (buttonEntity.type as? ButtonEntity.Type.Icon)?.icon?.tint
        val iconColorOverride = iconColor?.let { it.toComposeColor() }

        val defaultColors = buttonEntity.style.toButtonColors()
        // When a tint exists it replaces only contentEnabled in the style's colors; otherwise the
        // style's colors are used unchanged.
        val buttonBountyColors = iconColorOverride?.let {
            defaultColors.copy(contentEnabled = it)
        } ?: defaultColors

        Box(
            modifier = modifier
        ) {
            ButtonLowBountyForType(
                modifier = Modifier
                    .padding(vertical = AppTheme.dimens.small)
                    .align(Alignment.Center),
                onClick = {
                    viewEventsDelegate.push(
                        DiscoveryContract.Action.ButtonClicked(
                            id = item.id,
                        )
                    )
                },
                type = buttonEntity.type,
                colors = buttonBountyColors,
                contentPadding = PaddingValues(),
                testTag = buttonEntity.testTag,
            )
            // Modifier order builds the badge: a circle in the background color, 1.5dp inset, an
            // accent circle, then 2dp inset, so a thin background-colored ring separates the badge
            // from the icon, with a 17dp minimum size. With showPlus, count 99 is shown with a "+"
            // suffix.
            AnimatedCounter(
                modifier = Modifier
                    .testTag("branded_header_v2_counter")
                    .padding(top = AppTheme.dimens.tiny, end = 10.dp)
                    .defaultMinSize(minWidth = 17.dp, minHeight = 17.dp)
                    .background(AppTheme.colors.background, CircleShape)
                    .padding(1.5.dp)
                    .background(AppTheme.colors.accent, CircleShape)
                    .padding(2.dp)
                    .align(Alignment.TopEnd),
                count = count,
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textOnAccent),
                suffix = if (showPlus) "+" else null,
            )
        }
    }

    @Composable
    override fun View(
        modifier: Modifier,
    ) {
        // While render has not yet supplied a state, View returns without drawing anything, the
        // status bar wrapper included.
        val safeState = state ?: return
        HeaderWithStatusBar(
            color = AppTheme.colors.background,
            content = {
                Header(modifier, safeState)
            },
        )
    }

    /**
     * Because state is Compose-observed, this assignment alone is enough to redraw the header with
     * the new items.
     */
    override fun render(state: DiscoveryContract.ViewState) {
        this.state = state
    }

    /**
     * The returned Cancellable comes from the delegate and is the handle for detaching this
     * consumer from the actions pushed by clicks.
     */
    override fun subscribe(consumer: Consumer<DiscoveryContract.Action>): Cancellable {
        return viewEventsDelegate.subscribe(consumer)
    }
}
