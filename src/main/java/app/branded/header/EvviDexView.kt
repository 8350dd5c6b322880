/*
 * Draws a branded app header with Jetpack Compose and turns taps on it into events. `render`
 * stores a `ViewState` in a Compose state holder, and `View` reads it back, so each render
 * recomposes the header. Until the first `render` call, `View` draws nothing. Clicks on the
 * navigation icon, header buttons, balance and refresh button each push an `EvviDexEvent` into the
 * shared `viewEventsDelegate`. The same relay is handed to outside consumers through `subscribe`,
 * so events only reach whoever has subscribed there.
 */
package app.branded.header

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.branded.header.EvviDexContract.EvviDexEvent.BalanceClicked
import app.branded.header.EvviDexContract.EvviDexEvent.ButtonClicked
import app.branded.header.EvviDexContract.EvviDexEvent.NavButtonClicked
import app.branded.header.EvviDexContract.EvviDexEvent.RefreshButtonClicked
import app.branded.header.EvviDexContract.ViewState
import app.branded.header.EvviDexContract.ViewState.HeaderItem
import app.branded.header.EvviDexContract.ViewState.NavButton
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBountyForEntity
import app.component.MviView
import counter.AnimatedCounter
import app.bounty.error.RefreshButton
import app.bounty.error.RefreshMode
import app.header.content.EventSinkFactory
import app.image.ImageBounty
import app.image.ResourceIcon
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.header.HeaderWithStatusBar
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import kotlinx.coroutines.delay
import java.util.Locale

/**
 * Serves as the header's renderer and event source at once. The relay passed in, or built by
 * default, carries every event this view emits.
 */
class EvviDexView(
    private val viewEventsDelegate: RelayConsumer<EvviDexContract.EvviDexEvent> = EventsDelegateFactory.create()
) : EvviDexContract,
    MviView,
    EventSinkFactory<EvviDexContract.EvviDexEvent> {

    /**
     * Starts as null and is only ever set by `render`. Because it is a Compose `MutableState`,
     * each write makes any composition that reads it in `View` recompose.
     */
    private val state: MutableState<ViewState?> = mutableStateOf(null)

    /**
     * Updates header state
     */
    override fun render(state: ViewState) { setState(state) }

    @Composable
    override fun View(modifier: Modifier) {
        // While no state has been rendered, returning here leaves the header out of the
        // composition entirely.
        val viewState = getState() ?: return
        HeaderWithStatusBar(
            content = { Header(modifier = modifier, viewState = viewState) },
            color = AppTheme.colors.background
        )
    }

    @Composable
    private fun Header(modifier: Modifier = Modifier, viewState: ViewState) = Row(
        modifier = modifier
            .height(56.dp)
            .fillMaxWidth()
            .testTag("branded_header_v2")
            .background(AppTheme.colors.background)
            .padding(
                horizontal = AppTheme.dimens.headerPaddingHorizontal,
                vertical = AppTheme.dimens.headerPaddingVertical
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The navigation slot sits outside the inner row. The inner row then fills whatever width
        // remains after it.
        NavigationButton(
            button = viewState.navButton,
            onButtonClick = { viewEventsDelegate.push(NavButtonClicked) }
        )
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Items are drawn in list order. `SpaceBetween` spreads them across the row, with the
            // first pushed to the start and the last pushed to the end.
            viewState.buttons.forEach { button ->
                when (button) {
                    is HeaderItem.Button -> EvviDexButton(button)
                    is HeaderItem.Balance -> {
                        val configuration = LocalConfiguration.current
                        // The value is in dp and the check below is strict. A screen exactly 320
                        // dp wide hides the balance, while one 321 dp wide shows it.
                        val screenWidth = configuration.screenWidthDp
                        // The balance is hidden on narrow screens
                        if (screenWidth > 320)
                            // `weight(1f, false)` lets the balance take at most the leftover width
                            // without being stretched to fill it. This lets long text shrink and
                            // ellipsize instead of pushing other items out.
                            Balance(
                                modifier = Modifier.weight(1f, false),
                                balance = button,
                                onClick = { viewEventsDelegate.push(BalanceClicked) }
                            )
                    }
                }
            }

            // The refresh button appears only when the state carries one. Being the last child, it
            // ends up at the row's end.
            viewState.refreshButton?.let {
                RefreshButtonView(
                    modifier = Modifier,
                    button = it,
                    onButtonClick = { viewEventsDelegate.push(RefreshButtonClicked) }
                )
            }
        }
    }

    /**
     * Of the three cases, only Close and Back receive `onButtonClick`. The logo is a plain image
     * with no click handling.
     */
    @Composable
    fun NavigationButton(button: NavButton, onButtonClick: () -> Unit) = when (button) {
        // Branded header logo
        NavButton.Logo -> Image(
            painter = painterResource(AppTheme.icons.logo),
            contentDescription = "",
            modifier = Modifier
                .testTag("branded_header_v2_logo")
                .height(40.dp),
            contentScale = ContentScale.Crop
        )
        // Close navigation button
        NavButton.Close -> NavigationIcon(
            modifier = Modifier.testTag("branded_header_v2_nav_close_button"),
            AppTheme.icons.close,
            onClick = onButtonClick
        )
        // Back navigation button
        NavButton.Back -> NavigationIcon(
            modifier = Modifier.testTag("branded_header_v2_nav_back_button"),
            AppTheme.icons.back,
            onClick = onButtonClick
        )
    }

    /**
     * The `remember`ed interaction source survives recompositions. The unbounded ripple spreads
     * beyond the 24 dp icon bounds.
     */
    @Composable
    private fun NavigationIcon(modifier: Modifier, vectorRes: Int, onClick: () -> Unit) {
        ResourceIcon(
            modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false),
                    onClick = { onClick() }
                )
                .size(24.dp),
            vectorRes,
            AppTheme.colors.iconTint
        )
    }

    /**
     * Overlays a counter badge on a low-emphasis button inside one `Box`. The button is centred,
     * and the badge is pinned to the top end corner.
     */
    @Composable
    private fun NotificationButton(count: Int, addSuffix: Boolean, button: HeaderItem.Button, modifier: Modifier = Modifier) {
        Box(modifier = modifier) {
            ButtonLowBountyForEntity(
                buttonEntity = button.buttonEntity,
                onClick = { emitClick(button.id) },
                modifier = Modifier
                    .padding(vertical = AppTheme.dimens.buttonPadding)
                    .align(Alignment.Center),
                contentPadding = PaddingValues()
            )

            // The "+" suffix is passed only when the badge asks for it. Otherwise the counter gets
            // no suffix.
            val title = if (addSuffix) "+" else null
            // The badge modifier below layers its padding and backgrounds. It gives a 17 dp
            // circle, then a 1.5 dp ring in the header background colour, then the counter fill
            // inside that, then 2 dp of inner padding around the number.
            val counterStyle = AppTheme.typography.caption.copy(color = AppTheme.colors.counterText)
            // Counter badge in the top end corner of the button
            AnimatedCounter(
                modifier = Modifier
                    .testTag("branded_header_v2_counter")
                    .padding(top = AppTheme.dimens.counterPaddingTop, end = 10.dp)
                    .size(17.dp, 17.dp)
                    .background(AppTheme.colors.background, CircleShape)
                    .padding(1.5.dp)
                    .background(AppTheme.colors.counterBackground, CircleShape)
                    .padding(2.dp)
                    .align(Alignment.TopEnd),
                count = count,
                style = counterStyle,
                suffix = title
            )
        }
    }

    @Composable
    private fun Balance(modifier: Modifier = Modifier, balance: HeaderItem.Balance, onClick: () -> Unit) {
        // `CenterEnd` keeps the balance text against the end of its weighted slot when the slot is
        // wider than the text.
        Box(modifier = modifier, contentAlignment = Alignment.CenterEnd) {
            Column(modifier = Modifier.clickable(onClick = onClick)) {
                // `Locale.ROOT` keeps the uppercasing the same on every device locale, so special
                // rules such as Turkish dotted i are avoided.
                Text(
                    balance.main.uppercase(Locale.ROOT),
                    modifier = Modifier.testTag("branded_header_v2_balance"),
                    color = AppTheme.colors.balanceText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body
                )

                // A second, smaller line is shown only when a bonus is present. Its value is drawn
                // as given, without uppercasing.
                balance.bonus?.let {
                    Text(
                        it.value,
                        Modifier.testTag("branded_header_v2_bonus_balance"),
                        color = AppTheme.colors.bonusBalanceText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.caption
                    )
                }
            }

        }
    }

    @Composable
    private fun EvviDexButton(button: HeaderItem.Button) {
        // A button with a positive counter is shown as a notification button
        val badge = button.badge
        // Both conditions must hold for the notification layout. A Notification badge whose count
        // is zero or below falls through to the plain rendering, so no badge is drawn.
        if (badge is HeaderItem.Button.BadgeState.Notification && badge.count > 0) {
            NotificationButton(count = badge.count, addSuffix = badge.addSuffix, button = button)
        } else {
            val entity = button.buttonEntity
            // Icon-type buttons become a tappable image with padding and no spacer. Every other
            // type gets a fixed spacer before a low-emphasis button.
            when (val type = entity.type) {
                is ButtonEntity.Type.Icon -> {
                    ImageBounty(
                        modifier = Modifier
                            .padding(AppTheme.dimens.buttonPadding)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false),
                                onClick = { emitClick(button.id) }
                            ),
                        source = type.icon
                    )
                }
                else -> {
                    Spacer(Modifier.width(AppTheme.dimens.buttonSpacing))
                    ButtonLowBountyForEntity(
                        buttonEntity = entity,
                        onClick = { emitClick(button.id) },
                        modifier = Modifier.padding(vertical = AppTheme.dimens.buttonPadding),
                        contentPadding = PaddingValues()
                    )
                }
            }
        }
    }

    @Composable
    fun RefreshButtonView(
        modifier: Modifier,
        button: ViewState.RefreshButton,
        onButtonClick: () -> Unit,
    ) {
        // Keyed on `button.isLoading`, so a fresh holder is created whenever the flag changes.
        // That new value is what restarts the effect below.
        val isLoading = remember(button.isLoading) {
            mutableStateOf(
                if (button.isLoading) RefreshMode.Refresh else RefreshMode.Idle)
        }
        // `visualMode` is what the button actually draws. It starts Idle and is changed only by
        // the effect.
        val visualMode = remember { mutableStateOf(RefreshMode.Idle) }
        // Returning to idle is delayed so that the refresh state stays visible for a moment
        LaunchedEffect(isLoading.value) {
            when (isLoading.value) {
                RefreshMode.Refresh -> visualMode.value = RefreshMode.Refresh
                RefreshMode.Idle -> {
                    // Suppose loading turns false: the effect waits 300 ms, then shows Idle. If
                    // loading turns true again within those 300 ms, the effect is cancelled and
                    // restarted with Refresh, so the pending switch to Idle never lands.
                    delay(300)
                    visualMode.value = RefreshMode.Idle
                }
            }
        }
        RefreshButton(
            modifier = modifier
                .padding(8.dp)
                .size(24.dp),
            state = visualMode.value,
            onClick = onButtonClick,
        )
    }

    /**
     * Both the notification and plain button variants route their taps here, tagged with the
     * button's id.
     */
    private fun emitClick(id: String) = viewEventsDelegate.push(ButtonClicked(id))

    /**
     * Hands the consumer straight to the relay. Cancelling the returned handle stops delivery to
     * that consumer.
     */
    override fun subscribe(consumer: Consumer<EvviDexContract.EvviDexEvent>): Cancellable {
        return viewEventsDelegate.subscribe(consumer)
    }

    /**
     * This is the only write to the state holder, and it is reached only through `render`.
     */
    private fun setState(state: ViewState) {
        this.state.value = state
    }

    private fun getState(): ViewState? = state.value
}
