/*
 * Draws a toolbar header with an optional navigation icon, a title and subtitle, and a row of
 * action buttons, and turns taps into view actions. `render` stores the latest state in Compose
 * state, and `View` redraws from it. Inside `Body`, the widths of the left icon slot and the right
 * button row are measured after layout. They are then passed to `ToolbarTitle`, which pads the
 * text so it sits centred in the full bar rather than in the space left between the side slots.
 * Each tap is pushed through the shared `eventsDelegate`, which also serves as this class's
 * `EventSinkFactory`.
 */
package app.cyrivex

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.MviView
import app.theme3.AppTheme
import app.ui.ext.testTagWithChild
import app.bounty.error.DividerBounty
import bounty.button.ButtonLowBountyForEntity
import app.header.content.EventSinkFactory
import kotlinx.collections.immutable.ImmutableList
import kotlin.math.max
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.ui.header.HeaderWithStatusBar

internal class HeaderSubtitleViewImpl(
    private val eventsDelegate: RelayConsumer<SubtitledHeaderView.ViewAction> = EventsDelegateFactory.create(),
    ) : MviView,
    SubtitledHeaderView,
    EventSinkFactory<SubtitledHeaderView.ViewAction> by eventsDelegate {
    /**
     * Backed by `mutableStateOf`, so each assignment from `render` recomposes `View`; it stays
     * null, and nothing is drawn, until the first `render` call.
     */
    private var state: SubtitledHeaderView.ViewState? by mutableStateOf(null)

    override fun render(state: SubtitledHeaderView.ViewState) {
        this.state = state
    }

    @Composable
    private fun ToolbarTitle(
        modifier: Modifier,
        title: String,
        leftPlaceholderWidth: Dp?,
        rightPlaceholderWidth: Dp?,
        titleStyle: TextStyle,
        centered: Boolean,
        onTitleChanged: (Boolean) -> Unit,
    ) {
        // The `centered` flag is fed back from `hasVisualOverflow`, so when the text overflowed,
        // it aligns to the start instead of the centre.
        Box(
            modifier = modifier,
            contentAlignment = if (centered) Alignment.CenterStart else Alignment.Center,
        ) {
            // Nothing is drawn until both side widths are known; `Body` fills them from layout
            // callbacks, so the first frame may have no text.
            if (leftPlaceholderWidth != null && rightPlaceholderWidth != null) {
                // Holds the last text seen by `onTextLayout`, so overflow is reported once for
                // each distinct string rather than on every layout pass.
                var currentTitle by remember { mutableStateOf<String?>(null) }
                // Pads both sides up to the wider side slot so the title stays in the middle of the bar
                val placeholderWidth =
                    max(leftPlaceholderWidth.value, rightPlaceholderWidth.value).dp
                // Example: a 48dp icon and 96dp of buttons give a placeholder of 96dp, so the
                // start padding is 48dp and the end padding is 0dp. Each side then totals 96dp.
                // When `centered` is true, the start padding is 0 so the text can use that space.
                val startPadding = when {
                    centered -> 0.dp
                    placeholderWidth >= leftPlaceholderWidth ->
                        placeholderWidth - leftPlaceholderWidth

                    else -> placeholderWidth
                }
                val endPadding =
                    if (placeholderWidth >= rightPlaceholderWidth) {
                        placeholderWidth - rightPlaceholderWidth
                    } else placeholderWidth
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(
                            start = startPadding,
                            end = endPadding,
                        ),
                    color = AppTheme.colors.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    onTextLayout = { textLayoutResult ->
                        if (currentTitle != textLayoutResult.layoutInput.text.text) {
                            currentTitle = textLayoutResult.layoutInput.text.text
                            // Calls back only when the overflow result disagrees with the current
                            // `centered` value, which stops a feedback loop once the parent's
                            // state matches.
                            if (centered != textLayoutResult.hasVisualOverflow) {
                                onTitleChanged(textLayoutResult.hasVisualOverflow)
                            }
                        }
                    },
                    style = titleStyle,
                )
            }
        }
    }

    /**
     * Lays out a 56dp row: the icon, a weighted column for the texts, then the buttons. It owns
     * the measured widths and the overflow flags that `ToolbarTitle` reads and writes.
     */
    @Composable
    private fun Body(
        modifier: Modifier = Modifier,
        title: String?,
        subTitle: String?,
        @DrawableRes
        navigationIcon: Int?,
        onNavigationClick: () -> Unit,
        buttons: ImmutableList<SubtitledHeaderView.ViewState.ToolbarButton>,
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(AppTheme.colors.surface),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val density = LocalDensity.current
            // The `remember` keys reset these values to null when their input changes. A new icon
            // or a new button list forces a fresh measurement, and a new title or subtitle clears
            // its overflow flag.
            var leftPlaceholderWidthDp by remember(navigationIcon) { mutableStateOf<Dp?>(null) }
            var rightPlaceholderWidthDp by remember(buttons) { mutableStateOf<Dp?>(null) }
            var titleCentered by remember(title) { mutableStateOf<Boolean?>(null) }
            var subTitleCentered by remember(subTitle) { mutableStateOf<Boolean?>(null) }
            // Without an icon there is no left slot to measure, so the width is set to zero
            // directly; otherwise `ToolbarTitle` would never see both widths non-null.
            if (navigationIcon == null) leftPlaceholderWidthDp = 0.dp
            if (navigationIcon != null) {
                Icon(
                    painter = painterResource(id = navigationIcon),
                    contentDescription = "",
                    modifier = Modifier
                        .testTagWithChild(
                            parentTag = "header_subtitle",
                            child = "left_icon",
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onNavigationClick,
                        )
                        .onGloballyPositioned {
                            // Measured before the padding modifier, so the width includes the 24dp
                            // icon plus the horizontal spacing on both sides; it is converted from
                            // pixels with the current density.
                            leftPlaceholderWidthDp = with(density) {
                                it.size.width.toDp()
                            }
                        }
                        .padding(horizontal = AppTheme.dimens.spacing)
                        .size(24.dp),
                    tint = AppTheme.colors.iconTint,
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.smallSpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null title renders nothing inside the transition, so moving between null and a
                // string animates the text in or out.
                AnimatedContent(
                    targetState = title,
                    label = "Animated Title",
                ) { targetState ->
                    if (targetState == null) return@AnimatedContent
                    ToolbarTitle(
                        modifier = Modifier.testTagWithChild(
                            parentTag = "header_subtitle",
                            child = "title",
                        ),
                        title = targetState,
                        leftPlaceholderWidth = leftPlaceholderWidthDp,
                        rightPlaceholderWidth = rightPlaceholderWidthDp,
                        titleStyle = AppTheme.typography.title.copy(color = AppTheme.colors.onSurface),
                        centered = titleCentered == true,
                        onTitleChanged = {
                            titleCentered = it
                        },
                    )
                }

                // Mirrors the title block with its own overflow flag, so the subtitle can stay
                // centred while the title falls back to start alignment, or the other way round.
                AnimatedContent(
                    targetState = subTitle,
                    label = "Animated Subtitle",
                ) { targetState ->
                    if (targetState == null) return@AnimatedContent
                    ToolbarTitle(
                        modifier = Modifier.testTagWithChild(
                            parentTag = "header_subtitle",
                            child = "sub_title",
                        ),
                        title = targetState,
                        leftPlaceholderWidth = leftPlaceholderWidthDp,
                        rightPlaceholderWidth = rightPlaceholderWidthDp,
                        titleStyle = AppTheme.typography.subtitle.copy(color = AppTheme.colors.onSurfaceVariant),
                        centered = subTitleCentered == true,
                        onTitleChanged = {
                            subTitleCentered = it
                        },
                    )
                }
            }
            // The minimum width equals the icon slot's measured size (24dp plus spacing on each
            // side), which keeps the right slot no narrower than a left icon even when there are
            // no buttons.
            Row(
                modifier = Modifier
                    .onGloballyPositioned {
                        rightPlaceholderWidthDp = with(density) {
                            it.size.width.toDp()
                        }
                    }
                    .widthIn(min = 24.dp + AppTheme.dimens.spacing * 2),
            ) {
                // Each button pushes `ButtonClicked` with its own `actionConfig`, so the receiver
                // tells buttons apart by that config, not by position.
                buttons.forEach {
                    ButtonLowBountyForEntity(
                        onClick = {
                            eventsDelegate.push(
                               SubtitledHeaderView.ViewAction.ButtonClicked(it.actionConfig),
                            )
                        },
                        buttonEntity = it.description,
                    )
                }
            }
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Returns early while no state has been rendered, so neither the header nor the divider
        // appears.
        val state = state ?: return
        HeaderWithStatusBar(
            content = {
                Body(
                    modifier = modifier,
                    navigationIcon = when (state.navigationIcon) {
                        // `NONE` maps to null, which removes the icon and makes `Body` use a
                        // zero-width left slot.
                        SubtitledHeaderView.ViewState.NavigationIcon.NONE -> null
                        SubtitledHeaderView.ViewState.NavigationIcon.BACK -> AppTheme.icons.back
                        SubtitledHeaderView.ViewState.NavigationIcon.CLOSE -> AppTheme.icons.close
                    },
                    title = state.title,
                    subTitle = state.subTitle,
                    onNavigationClick = {
                        eventsDelegate.push(
                            SubtitledHeaderView.ViewAction.LeftIconClicked,
                        )
                    },
                    buttons = state.buttons,
                )
            },
            color = AppTheme.colors.surface,
        )
        // Drawn after the header at the same level, not inside the status-bar wrapper.
        DividerBounty()
    }
}
