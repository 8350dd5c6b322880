/*
 * Renders a screen header as a toolbar with a navigation button, a single-line title, an optional
 * action button and a bottom divider, driven by view states pushed in from outside. render and
 * setState write the state into a Compose MutableState, and View reads it, so each new state
 * recomposes the header. Button clicks travel back out as ButtonClicked actions carrying the
 * button id through the relay consumer. Inside the toolbar, both buttons report their measured
 * widths so the title can be padded evenly, and the title reports overflow so it can drop that
 * padding and left-align.
 */
package sellano

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import app.bounty.error.DividerBounty
import app.bounty.error.RefreshButton
import app.bounty.error.RefreshMode
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBountyForEntity
import app.component.MviView
import ui.RelayConsumer
import app.ui.header.HeaderWithStatusBar
import app.image.AppImage
import app.header.content.EventSinkFactory
import app.theme3.AppTheme

/**
 * Clicks are pushed into eventsDelegate, which also supplies the EventSinkFactory implementation
 * by delegation.
 */
class AbaHeaderView(
    private val eventsDelegate: RelayConsumer<HeaderIntent.Action> = RelayConsumer(),
) : MviView, HeaderIntent, EventSinkFactory<HeaderIntent.Action> by eventsDelegate {

    private val state: MutableState<HeaderIntent.ViewState?> = mutableStateOf(null)

    fun setState(state: HeaderIntent.ViewState) {
        updateState(state)
    }

    private fun updateState(state: HeaderIntent.ViewState?) {
        this.state.value = state
    }

    private fun getState(): HeaderIntent.ViewState? = state.value

    override fun render(state: HeaderIntent.ViewState) {
        setState(state)
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Returning early emits nothing, not even the Box, so the header takes no space until a
        // state arrives.
        val state = getState() ?: return

        Box(modifier = modifier) {
            HeaderWithStatusBar(
                content = {
                    Box {
                        toolBar(
                            title = state.title,
                            navButton = state.navButton,
                            actionButton = state.actionButton,
                            onButtonClick = { id -> eventsDelegate.push(HeaderIntent.Action.ButtonClicked(id)) }
                        )

                        DividerBounty(
                            Modifier.align(Alignment.BottomCenter),
                            color = AppTheme.colors.divider,
                        )
                    }
                },
                color = AppTheme.colors.background,
            )
        }
    }

    /**
     * Widths are stored as Dp in state local to this call. leadingWidth resets to null whenever
     * navButton changes and trailingWidth whenever actionButton changes, so the title stays hidden
     * until the new button has been measured.
     */
    @Composable
    fun toolBar(
        modifier: Modifier = Modifier,
        title: String,
        navButton: HeaderIntent.ViewState.ButtonState,
        actionButton: HeaderIntent.ViewState.ButtonState?,
        onButtonClick: (id: String) -> Unit,
    ) {
        Row(
            modifier = modifier.background(AppTheme.colors.background),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val density = LocalDensity.current
            // Widths of the side buttons, used to pad the title so that it stays centered
            var leadingWidth by remember(navButton) { mutableStateOf<Dp?>(null) }
            var trailingWidth by remember(actionButton) { mutableStateOf<Dp?>(null) }

            // A null action button draws nothing, so its onGloballyPositioned never fires; setting
            // zero here stops the title from waiting on a width that will not come.
            if (actionButton == null) {
                trailingWidth = 0.dp
            }

            // Not keyed, so the overflow flag survives title and button changes and is only
            // corrected through onOverflowChanged.
            var hasTitleOverflow by remember { mutableStateOf<Boolean?>(null) }

            toolbarButton(
                button = navButton,
                onButtonClick = onButtonClick,
                modifier = Modifier.onGloballyPositioned {
                    // Converts the measured pixel width to Dp with the current density; the write
                    // recomposes the title with the new padding.
                    leadingWidth = with(density) { it.size.width.toDp() }
                },
            )

            // weight(1f) gives the title all the row width left after both buttons.
            toolbarTitle(
                modifier = Modifier.weight(1f),
                title = title,
                leadingWidth = leadingWidth,
                trailingWidth = trailingWidth,
                hasOverflow = hasTitleOverflow ?: false,
                onOverflowChanged = { hasTitleOverflow = it })

            toolbarButton(
                modifier = Modifier.onGloballyPositioned {
                    trailingWidth = with(density) { it.size.width.toDp() }
                },
                button = actionButton,
                onButtonClick = onButtonClick
            )
        }
    }

    @Composable
    fun toolbarButton(
        modifier: Modifier,
        button: HeaderIntent.ViewState.ButtonState?,
        onButtonClick: (id: String) -> Unit,
    ) {
        // With no button, the modifier and its width callback are never attached.
        if (button == null) {
            return
        }

        val entity = button.action().type

        // Icon types get a 56 dp square tap target, either a clickable box with an unbounded
        // ripple and a 24 dp icon or the refresh button for loading states. Any other type is
        // drawn by ButtonLowBountyForEntity with the theme's horizontal padding.
        when (entity) {
            is ButtonEntity.Type.Icon -> {
                when (button) {
                    is HeaderIntent.ViewState.ButtonState.CommonButtonState -> {
                        Box(
                            modifier = modifier
                                .size(56.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = false),
                                    onClick = { onButtonClick(button.id) },
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            AppImage(
                                Modifier.size(24.dp),
                                (button.action().type as ButtonEntity.Type.Icon).icon
                            )
                        }
                    }

                    is HeaderIntent.ViewState.ButtonState.LoadingButtonState -> {
                        // Loading states reach the refresh button only when their action type is
                        // an icon.
                        refreshButtonView(modifier = modifier.size(56.dp),
                            button = button,
                            onButtonClick = onButtonClick)
                    }
                }
            }

            else -> {
                Box(
                    modifier = modifier.padding(horizontal = AppTheme.dimens.horizontalPadding),
                    contentAlignment = Alignment.Center
                ) {
                    ButtonLowBountyForEntity(
                        modifier = Modifier,
                        onClick = { onButtonClick(button.id) },
                        buttonEntity = button.action()
                    )
                }
            }
        }
    }

    @Composable
    fun toolbarTitle(
        modifier: Modifier,
        title: String,
        leadingWidth: Dp?,
        trailingWidth: Dp?,
        hasOverflow: Boolean,
        onOverflowChanged: (hasOverflow: Boolean) -> Unit,
    ) {
        Box(
            modifier = modifier,
            contentAlignment = if (hasOverflow) {
                Alignment.CenterStart
            } else {
                Alignment.Center
            }
        ) {

            // Until both side widths are known the Text is not composed at all, so the title never
            // appears with guessed padding.
            val maxButtonWidth = if (leadingWidth != null && trailingWidth != null) {
                maxOf(leadingWidth.value, trailingWidth.value).dp
            } else {
                return@Box
            }
            // Each side is padded up to the wider button so the title is centered in the whole
            // row. Example: nav 56 dp and action 120 dp give max 120, start 64 and end 0, so the
            // text area starts 120 dp from the left edge and ends 120 dp from the right. On
            // overflow, start drops to 0 so the text can use the space beside the navigation
            // button.
            val start = when {
                hasOverflow -> 0.dp
                maxButtonWidth >= leadingWidth -> maxButtonWidth - leadingWidth
                else -> maxButtonWidth
            }
            // End padding stays on overflow. Example: nav 120 dp and action 56 dp give end 64 dp
            // even while the title is ellipsized.
            val end = when {
                maxButtonWidth >= trailingWidth -> maxButtonWidth - trailingWidth
                else -> maxButtonWidth
            }

            // Remembers the last laid-out title string so onTextLayout can tell a new title from a
            // relayout caused by changed padding or alignment.
            var text by remember { mutableStateOf<String?>(null) }

            Text(
                text = title,
                modifier = Modifier.padding(start = start, end = end),
                style = AppTheme.typography.toolbarTitle,
                color = AppTheme.colors.toolbarTitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                onTextLayout = { result ->
                    // Overflow is only re-evaluated when the laid out text changes
                    if (text != result.layoutInput.text.text) {
                        text = result.layoutInput.text.text
                        // Re-checking on every layout could flip back and forth: dropping the
                        // start padding on overflow may let the text fit, which would restore the
                        // padding and overflow again.
                        if (hasOverflow != result.hasVisualOverflow) {
                            onOverflowChanged(result.hasVisualOverflow)
                        }
                    }
                }
            )
        }
    }

    /**
     * Shows the refresh button in Refresh as soon as loading starts, but keeps it in Refresh for
     * 300 ms after loading ends before going Idle.
     */
    @Composable
    fun refreshButtonView(
        modifier: Modifier = Modifier,
        button: HeaderIntent.ViewState.ButtonState.LoadingButtonState,
        onButtonClick: (id: String) -> Unit,
    ) {
        // Keyed on isLoading, so this is rebuilt from the button whenever loading toggles; nothing
        // else writes it.
        var refreshMode by remember(button.isLoading) {
            mutableStateOf(
                if (button.isLoading) {
                    RefreshMode.Refresh
                } else {
                    RefreshMode.Idle
                }
            )
        }

        // Starts Idle and is what the button actually shows, lagging refreshMode on the way back
        // to Idle.
        var delayedRefreshMode by remember {
            mutableStateOf(RefreshMode.Idle)
        }

        // Switching back to idle is delayed by 300 ms
        LaunchedEffect(refreshMode) {
            if (refreshMode == RefreshMode.Refresh) {
                delayedRefreshMode = RefreshMode.Refresh
            } else {
                // If loading restarts within the 300 ms, refreshMode changes, this effect is
                // cancelled and relaunched, and the pending switch to Idle never happens.
                delay(300L)
                delayedRefreshMode = RefreshMode.Idle
            }
        }

        // A 56 dp box with the 24 dp refresh icon centered, matching the size of the other icon
        // buttons.
        Box(
            modifier = modifier.size(56.dp), contentAlignment = Alignment.Center
        ) {
            RefreshButton(state = delayedRefreshMode,
                modifier = Modifier.size(24.dp),
                onClick = { onButtonClick(button.id) })
        }
    }
}
