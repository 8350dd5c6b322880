/*
 * Draws a branded header bar with a logo on the left and a row of buttons on the right, and turns
 * taps on those buttons into actions for subscribers. setState writes into Compose snapshot state,
 * so View redraws whenever a new state arrives. View draws nothing until the first state is set.
 * Rendering runs View → Header → ButtonsRow, which sends each button kind to its own drawing code:
 * plain buttons, the deposit pill, the notification bell and image icons. Click handlers push
 * actions into the same relay that subscribe hands out to consumers.
 */
package pm.tech.block.branded_header.regular

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.bounty.ButtonBountyColors
import buttons.DefaultBounty
import app.header.content.EventSinkFactory
import app.ui.header.HeaderWithStatusBar
import app.image.DrawIcon
import app.image.ImageBounty
import kotlinx.collections.immutable.ImmutableList
import app.ui.modifier.shapedBackground
import app.component.MviView
import pm.tech.block.branded_header.regular.EvviDexView.EvviDexAction
import pm.tech.block.branded_header.regular.EvviDexView.EvviDexState
import pm.tech.block.branded_header.regular.EvviDexView.EvviDexState.EvviDexButton
import cancellation.Cancellable
import cancellation.Consumer
import app.ui.ext.testTag
import text.animatedText
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * Keeps the latest header state and draws it with Compose; every button click is pushed as a
 * EvviDexAction through viewEventsDelegate.
 */
internal class EvviDexViewImpl(
    private val viewEventsDelegate: RelayConsumer<EvviDexAction> = EventsDelegateFactory.create(),
) : MviView, EvviDexView {

    /**
     * Because mutableStateOf backs this property, each assignment schedules a recomposition of
     * View. Null means no state has arrived yet.
     */
    private var viewState: EvviDexState? by mutableStateOf(null)

    /**
     * Each call replaces the whole state; nothing is merged with the previous value, and only the
     * latest state is drawn.
     */
    override fun setState(state: EvviDexState) {
        viewState = state
    }

    /**
     * Draws a bell with an optional counter badge. The Box stacks the badge over the icon and pins
     * it to the top-end corner.
     */
    @Composable
    private fun NotificationWithCounter(
        count: Int,
        addSuffix: Boolean,
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
    ) {
        Box(
            modifier = modifier
        ) {
            // Only the padded 20 dp icon is clickable, not the whole Box. The ripple is unbounded
            // and white, so it spreads past the icon over the header colour.
            DrawIcon(
                icon = AppTheme.icons.notification,
                tint = AppTheme.colors.notificationIcon,
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.iconPadding, vertical = 10.dp)
                    .size(20.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, color = Color.White),
                        onClick = onClick,
                    ),
            )
            // Zero or negative counts hide the badge completely. For example, count 0 shows only
            // the bell, while count 5 with addSuffix shows a badge for 5 with "+" passed as the
            // suffix.
            if (count > 0) {
                // When addSuffix is false, null is passed so animatedText receives no suffix at
                // all.
                val suffix = if (addSuffix) "+" else null
                val style = AppTheme.typography.caption.copy(color = AppTheme.colors.counterText)
                // The 17×17 dp minimum keeps a short count inside a circle; wider text stretches
                // the CircleShape backgrounds into a pill. Modifier order matters: moving align or
                // the paddings would shift or break the ring.
                animatedText(
                    modifier = Modifier
                        .testTag("evviDexWidget_counter")
                        .padding(end = AppTheme.spacing.badgeOffset, top = AppTheme.spacing.verticalPadding)
                        .defaultMinSize(17.dp, 17.dp)
                        // Ring in the header colour around the counter badge
                        .background(AppTheme.colors.headerBackground, CircleShape)
                        .padding(1.5.dp)
                        .background(AppTheme.colors.counterBackground, CircleShape)
                        .padding(2.dp)
                        .align(Alignment.TopEnd),
                    count = count,
                    style = style,
                    suffix = suffix
                )
            }
        }
    }

    /**
     * Lays out the buttons in list order; the list's order is the order on screen.
     */
    @Composable
    private fun ButtonsRow(
        modifier: Modifier = Modifier,
        buttons: ImmutableList<EvviDexButton>,
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Plain and link buttons get a leading buttonSpacing gap. Notification and icon
            // buttons get no Spacer and rely on their own horizontal iconPadding instead.
            for (button in buttons) {
                when (button) {
                    is EvviDexButton.Button -> {
                        Spacer(
                            modifier = Modifier.width(AppTheme.spacing.buttonSpacing),
                        )
                        // This when is exhaustive over ButtonStyle, so adding a style forces a new
                        // colour mapping here.
                        val bountyColors = when (button.style) {
                            EvviDexButton.Button.ButtonStyle.PRIMARY -> {
                                ButtonBountyColors.primary()
                            }
                            EvviDexButton.Button.ButtonStyle.SECONDARY -> {
                                ButtonBountyColors.secondary()
                            }
                        }
                        // With weight(1f, fill = false) the button keeps its natural width when
                        // there is room and shrinks with an ellipsis when the row is tight,
                        // instead of stretching.
                        DefaultBounty(
                            modifier = Modifier
                                .height(32.dp)
                                .weight(1f, fill = false),
                            onClick = {
                                viewEventsDelegate.push(
                                    EvviDexAction.AppLinkClicked(
                                        button.appLink
                                    )
                                )
                            },
                            text = button.text,
                            colors = bountyColors,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    is EvviDexButton.LinkButton -> {
                        Spacer(
                            modifier = Modifier.width(AppTheme.spacing.buttonSpacing),
                        )
                        // Every LinkButton subtype goes through DepositButton; a tap sends
                        // AppLinkClicked with that button's appLink.
                        DepositButton(
                            button = button,
                            onClick = {
                                viewEventsDelegate.push(
                                    EvviDexAction.AppLinkClicked(
                                        button.appLink
                                    )
                                )
                            },
                        )
                    }
                    is EvviDexButton.NotificationButton -> {
                        // The bell is the only button that sends NotificationClicked, which
                        // carries no link or payload.
                        NotificationWithCounter(
                            modifier = Modifier.testTag("evviDexWidget_notification"),
                            count = button.count,
                            addSuffix = button.addSuffix,
                            onClick = {
                                viewEventsDelegate.push(
                                    EvviDexAction.NotificationClicked
                                )
                            }
                        )
                    }
                    is EvviDexButton.IconButton -> {
                        // Uses the same padding, size and unbounded ripple as the bell, so icon
                        // buttons line up with it in the row.
                        ImageBounty(
                            source = button.entity,
                            modifier = Modifier
                                .padding(horizontal = AppTheme.spacing.iconPadding, vertical = 10.dp)
                                .size(20.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = false, color = Color.White),
                                    onClick = {
                                        viewEventsDelegate.push(
                                            EvviDexAction.AppLinkClicked(
                                                button.appLink
                                            )
                                        )
                                    },
                                ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws a rounded pill with one or two lines of text followed by the deposit icon. Its
     * appearance depends on which LinkButton subtype it gets.
     */
    @Composable
    private fun DepositButton(
        button: EvviDexButton.LinkButton,
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
    ) {
        // Picks the main text and its style together as a pair. The when must cover every
        // LinkButton subtype, since it is used as an expression.
        val (mainText, mainTextStyle) = when (button) {
            is EvviDexButton.LinkButton.BalanceButton ->
                button.balance to AppTheme.typography.balanceText
            is EvviDexButton.LinkButton.LoginButton ->
                button.text to AppTheme.typography.loginText
        }
        // Only a BalanceButton can have a second line. A LoginButton, or a balance with a null
        // bonus, gives null here and a single-line pill.
        val subText = (button as? EvviDexButton.LinkButton.BalanceButton)?.bonus
        // clickable comes after the background and before the inner padding, so the whole 32 dp
        // pill, padding included, responds to taps.
        Row(
            modifier = modifier
                .testTag("evviDexWidget_deposit_button")
                .defaultMinSize(minWidth = 64.dp)
                .height(32.dp)
                .shapedBackground(AppTheme.colors.depositBackground, RoundedCornerShape(40.dp))
                .clickable {
                    onClick()
                }
                .padding(
                    start = AppTheme.spacing.contentPadding,
                    end = AppTheme.spacing.horizontalPadding,
                ),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.buttonSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A non-filling weight lets the text column shrink and ellipsize, so the deposit icon
            // keeps its space when the balance text is long.
            Column(
                modifier = Modifier.weight(1f, fill = false),
            ) {
                Text(
                    text = mainText,
                    color = AppTheme.colors.depositText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = mainTextStyle,
                )
                // The bonus line is added only when subText is non-null; otherwise the column
                // holds just the main text.
                subText?.let {
                    Text(
                        text = it,
                        style = AppTheme.typography.caption,
                        color = AppTheme.colors.depositSubText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            DrawIcon(
                icon = AppTheme.icons.depositIcon,
                modifier = Modifier.size(20.dp),
                tint = AppTheme.colors.depositIcon,
            )
        }
    }

    /**
     * Builds the fixed 56 dp bar. The caller's modifier is applied before the size, tag and
     * background set here.
     */
    @Composable
    private fun Header(
        modifier: Modifier = Modifier,
        state: EvviDexState,
    ) {
        Row(
            modifier = modifier
                .height(56.dp)
                .fillMaxWidth()
                .testTag("evviDexWidget")
                .background(AppTheme.colors.headerBackground)
                .padding(horizontal = AppTheme.spacing.horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The logo gets a fixed 112×51 dp box, with a theme placeholder icon also supplied and
            // no tint.
            ImageBounty(
                modifier = Modifier
                    .padding(vertical = AppTheme.spacing.verticalPadding)
                    .size(width = 112.dp, height = 51.dp)
                    .testTag("evviDexWidget_logo"),
                source = state.logo,
                iconRes = AppTheme.icons.logoPlaceholder,
                tint = null,
            )
            // This weighted spacer takes up all leftover width, which pushes ButtonsRow against
            // the end edge.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            // The start padding keeps a minimum gap between the logo and the buttons when the
            // spacer shrinks to nothing.
            ButtonsRow(
                modifier = Modifier
                    .padding(
                        start = AppTheme.spacing.horizontalPadding
                    ),
                buttons = state.buttons
            )
        }
    }

    /**
     * Returns early, drawing nothing, until setState has been called at least once. The value is
     * read once into a local so the lambda below sees a non-null state.
     */
    @Composable
    override fun View(modifier: Modifier) {
        val state = viewState ?: return
        // The status-bar wrapper gets the header colour so it matches the bar beneath it. The
        // caller's modifier reaches Header, not the wrapper.
        HeaderWithStatusBar(
            content = {
                Header(
                    modifier = modifier,
                    state = state
                )
            },
            color = AppTheme.colors.headerBackground,
        )
    }

    /**
     * Delegates to the relay that all click handlers push into; the returned Cancellable detaches
     * this consumer.
     */
    override fun subscribe(consumer: Consumer<EvviDexAction>): Cancellable =
        viewEventsDelegate.subscribe(consumer)
}
