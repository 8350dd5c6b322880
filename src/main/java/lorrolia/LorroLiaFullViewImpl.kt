/*
 * Shows a toolbar header built from the most recent view state, and reports the user's clicks as
 * events. render stores the state in Compose state, and View reads it to draw the navigation icon,
 * the title and subtitle, the action buttons and a divider. Clicks are pushed into the events
 * delegate, and subscribe passes consumers through to that delegate. After layout, Body measures
 * the widths of the icon and of the buttons row. ToolbarTitle uses those widths to pad the text so
 * it stays centred across the whole row, and it switches to start alignment when the text
 * overflows.
 */
package lorrolia

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import bounty.button.ButtonLowBountyForEntity as ActionIconButton
import app.component.MviView
import app.divider.AppDivider
import ui.EventsDelegate
import ui.createEventsDelegate
import kotlinx.collections.immutable.ImmutableList
import cancellation.Consumer
import cancellation.Cancellable as Disposable
import app.ui.ext.testTag
import app.theme3.AppTheme
import app.ui.header.HeaderWithStatusBar as Toolbar
import app.header.content.EventSinkFactory as ViewEvents

import kotlin.math.max

/**
 * The events delegate is created by default but can be injected. Every pushed event reaches only
 * the consumers registered through subscribe.
 */
internal class LorroLiaFullViewImpl(
    private val eventsDelegate: EventsDelegate<ToolbarContract.Event> = createEventsDelegate()
) : MviView,
    ToolbarContract,
    ViewEvents<ToolbarContract.Event> {
    /**
     * Stays null until the first render call, and View draws nothing until then. Because it is
     * snapshot state, each render call recomposes any View that read it.
     */
    private var state by mutableStateOf<ToolbarContract.ViewState?>(null)

    /**
     * Lays out three slots in a 56dp row. The icon and the buttons row report their widths after
     * layout, and the title column between them uses those widths. The column's children show
     * nothing until both widths are known, so the title appears one frame after the first layout.
     */
    @Composable
    private fun Body(
        modifier: Modifier = Modifier,
        title: String?,
        subtitle: String?,
        navigationIcon: Int?,
        onClick: () -> Unit,
        buttons: ImmutableList<ToolbarContract.ViewState.ToolbarButton>
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(AppTheme.colors.background),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val density = LocalDensity.current
            // Measured width of the navigation icon
            var startPadding by remember(navigationIcon) { mutableStateOf<Dp?>(null) }
            // Measured width of the buttons row
            var endPadding by remember(buttons) { mutableStateOf<Dp?>(null) }
            // Null means no layout result yet. Otherwise it holds whether the current title
            // overflowed its single line. Keying remember on the title resets it when the text
            // changes, and the subtitle flag works the same way.
            var titleVisible by remember(title) { mutableStateOf<Boolean?>(null) }
            var subtitleVisible by remember(subtitle) { mutableStateOf<Boolean?>(null) }
            // With no icon, nothing would ever report a start width and the titles would never
            // show, so the width is fixed at zero here.
            if (navigationIcon == null) {
                startPadding = 0.dp
            }
            if (navigationIcon != null) {
                // The size is measured before the padding is applied, so the reported width
                // includes the horizontal padding: 24dp plus medium on each side.
                Icon(
                    painter = painterResource(navigationIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .testTag("header_sport_event_full", "left_icon")
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onClick
                        )
                        .onGloballyPositioned { coordinates ->
                            startPadding = with(density) { coordinates.size.width.toDp() }
                        }
                        .padding(horizontal = AppTheme.dimens.medium)
                        .size(24.dp),
                    tint = AppTheme.colors.icon
                )
            }
            // The weight gives this column all the width left between the icon and the buttons.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.small),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Animates the change whenever the title changes. A null title leaves the slot
                // empty.
                AnimatedContent(
                    targetState = title,
                    label = "Animated Title"
                ) { targetTitle ->
                    if (targetTitle != null) {
                        ToolbarTitle(
                            modifier = Modifier.testTag("header_sport_event_full", "title"),
                            text = targetTitle,
                            textStyle = AppTheme.typography.title.copy(color = AppTheme.colors.textPrimary),
                            startPadding = startPadding,
                            endPadding = endPadding,
                            visible = titleVisible == true,
                            onClick = null,
                            onVisibilityChange = { titleVisible = it }
                        )
                    }
                }
                AnimatedContent(
                    targetState = subtitle,
                    label = "Animated Subtitle"
                ) { targetSubtitle ->
                    if (targetSubtitle != null) {
                        // Only the subtitle can be clicked, and it pushes SubTitleClicked. The
                        // clip gives the click area rounded corners.
                        ToolbarTitle(
                            modifier = Modifier.testTag("header_sport_event_full", "sub_title"),
                            text = targetSubtitle,
                            textStyle = AppTheme.typography.subtitle.copy(color = AppTheme.colors.textSecondary),
                            startPadding = startPadding,
                            endPadding = endPadding,
                            visible = subtitleVisible == true,
                            cornerRadius = AppTheme.dimens.cornerRadius,
                            onClick = { eventsDelegate.push(ToolbarContract.Event.SubTitleClicked) },
                            onVisibilityChange = { subtitleVisible = it }
                        )
                    }
                }
            }
            // The minimum width equals the icon slot of 24dp plus medium padding on both sides. As
            // a result, a row with no buttons still reports an end width that balances a
            // navigation icon.
            Row(
                modifier = Modifier
                    .onGloballyPositioned {
                        endPadding = with(density) { it.size.width.toDp() }
                    }
                    .defaultMinSize(minWidth = 24.dp + AppTheme.dimens.medium * 2)
            ) {
                // Each button pushes ButtonClicked carrying its own actionConfig.
                buttons.forEach { button ->
                    ActionIconButton(
                        onClick = { eventsDelegate.push(ToolbarContract.Event.ButtonClicked(button.actionConfig)) },
                        buttonEntity = button.description
                    )
                }
            }
        }
    }

    /**
     * Draws nothing while either side width is still unknown. The visible flag here is true when
     * the last layout overflowed.
     */
    @Composable
    private fun ToolbarTitle(
        modifier: Modifier,
        text: String,
        startPadding: Dp?,
        endPadding: Dp?,
        textStyle: TextStyle,
        visible: Boolean,
        onClick: (() -> Unit)?,
        onVisibilityChange: (Boolean) -> Unit,
        cornerRadius: Dp? = null
    ) {
        Box(
            modifier = modifier,
            contentAlignment = if (visible) Alignment.CenterStart else Alignment.Center
        ) {
            if (startPadding != null && endPadding != null) {
                var lastText by remember { mutableStateOf<String?>(null) }
                // Pads the shorter side so the text stays centered between the icon and the buttons
                val maxWidth = Dp(max(startPadding.value, endPadding.value))
                // Example: start 56dp and end 96dp give a maxWidth of 96dp, a start offset of 40dp
                // and an end offset of 0. The text is then centred over the full row rather than
                // over the column. When the text overflows, the start offset drops to zero and the
                // text is aligned to the start, which gives it more room.
                val startOffset = if (visible) {
                    0.dp
                } else if (maxWidth >= startPadding) {
                    maxWidth - startPadding
                } else {
                    maxWidth
                }
                // The end offset is kept even when the text overflows, so the text never runs
                // under the buttons.
                val endOffset = if (maxWidth >= endPadding) maxWidth - endPadding else maxWidth
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(start = startOffset, end = endOffset)
                        .then(cornerRadius?.let { Modifier.clip(RoundedCornerShape(it)) } ?: Modifier)
                        .then(onClick?.let { click -> Modifier.clickable { click() } } ?: Modifier),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    onTextLayout = { result ->
                        if (lastText != result.layoutInput.text.text) {
                            // The result is checked only once for each new string. The padding
                            // change that follows an overflow report causes another layout, and
                            // that layout cannot flip the flag back, so the two states do not
                            // alternate.
                            lastText = result.layoutInput.text.text
                            // Reports only a real change, so the same value never triggers another
                            // state write.
                            if (visible != result.hasVisualOverflow) {
                                onVisibilityChange(result.hasVisualOverflow)
                            }
                        }
                    },
                    style = textStyle
                )
            }
        }
    }

    /**
     * Stores the state without comparing it, and the UI updates on the next recomposition.
     */
    override fun render(state: ToolbarContract.ViewState) {
        this.state = state
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Returns before drawing anything until render has supplied a state.
        val state = state ?: return

        Toolbar(
            content = {
                Body(
                    modifier = modifier,
                    title = state.title,
                    subtitle = state.subTitle,
                    navigationIcon = when (state.navigationIcon) {
                        // Maps the navigation icon type to a drawable resource from the theme. The
                        // when must cover every enum value.
                        ToolbarContract.ViewState.NavigationIcon.BACK -> AppTheme.icons.back
                        ToolbarContract.ViewState.NavigationIcon.CLOSE -> AppTheme.icons.close
                    },
                    onClick = { eventsDelegate.push(ToolbarContract.Event.LeftIconClicked) },
                    buttons = state.buttons
                )
            },
            color = AppTheme.colors.background
        )
        // The divider is drawn below the toolbar, outside the content passed to the header.
        AppDivider()
    }

    /**
     * Hands the consumer directly to the events delegate and returns the handle the delegate
     * produces.
     */
    override fun subscribe(consumer: Consumer<ToolbarContract.Event>): Disposable =
        eventsDelegate.subscribe(consumer)
}
