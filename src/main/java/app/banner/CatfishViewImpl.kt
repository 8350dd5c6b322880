/*
 * Renders a banner bottom sheet in Compose from a held BannerViewState and turns clicks into
 * BannerEvents pushed through a relay consumer. render or updateState stores the state in
 * Compose-observable state, so the lazy list item emitted by itemListView recomposes when it
 * changes, and it draws nothing until a state arrives. The item stacks a header chosen by header
 * kind, a title and a scrollable description, then lays the action buttons over the bottom. The
 * measured height of the buttons feeds back as bottom padding on the text. Consumers registered
 * through subscribe receive the close and action-button events.
 */
package app.banner

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import bounty.button.ButtonBounty as renderButtonBounty
import app.banner.BannerContract.BannerEvent
import app.banner.BannerContract.BannerViewState
import app.bounty.error.shimmer
import app.header.content.EventSinkFactory
import app.image.DrawIcon as Icon
import app.image.ImageSource
import compose.CatfishImage
import kotlinx.collections.immutable.ImmutableList
import app.ui.modifier.shapedBackground
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.ui.ext.testTag
import testtags.testTagWithChild
import app.theme3.AppTheme

/**
 * Clicks in the header and the action buttons are pushed into eventsDelegate, which by default
 * comes from EventsDelegateFactory.create().
 */
class CatfishViewImpl(
    private val eventsDelegate: RelayConsumer<BannerEvent> = EventsDelegateFactory.create()
): BlockLayout, BannerContract, EventSinkFactory<BannerEvent> {

    /**
     * Backed by mutableStateOf, so the read inside the lazy item subscribes that item to changes,
     * and each assignment schedules its recomposition.
     */
    private var state: BannerViewState? by mutableStateOf(null)

    /**
     * Replaces the whole state at once; nothing from the previous state is merged in.
     */
    fun updateState(state: BannerViewState) {
        this.state = state
    }

    override fun render(stateAny: BannerViewState) {
        updateState(stateAny as BannerViewState)
    }

    /**
     * Consumers registered here receive the events that the click handlers below push into the
     * same delegate.
     */
    override fun subscribe(consumer: Consumer<BannerEvent>) =
        eventsDelegate.subscribe(consumer)

    /**
     * Contributes exactly one item to the caller's list; of the size passed in, only
     * updatedBottom.height is read, as an upper bound for the sheet.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        updatedBottom: DpSize,
        listState: LazyListState
    ) = with(lazyListScope) {
        item {
            // Returning from the item lambda leaves the item empty instead of failing before the
            // first render call.
            val state = this@CatfishViewImpl.state ?: return@item
            val statusBarsPadding = WindowInsets.statusBars.asPaddingValues()

            // The sheet never grows past the area below the status bar.
            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            // For example, with updatedBottom 900dp, an 800dp screen and a 24dp status bar, the
            // cap is 776dp; with updatedBottom 500dp it stays 500dp.
            val maxHeight = updatedBottom.height.coerceAtMost(screenHeight - statusBarsPadding.calculateTopPadding())

            // Starts at zero, so the first frame has no extra bottom padding; onSizeChanged on the
            // buttons then sets it and triggers a second pass with the real height.
            var actionButtonsSize by remember { mutableStateOf(IntSize.Zero) }

            // A Box is used so that ActionButtons, declared after the Column, is drawn over it
            // rather than below it.
            Box {
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .heightIn(max = maxHeight),
                    horizontalAlignment = Alignment.Start
                ) {
                    // NoHeader reuses the icon header with a null image, so the close button is
                    // still shown.
                    when (state.header) {
                        is BannerViewState.BannerHeader.BackgroundImage -> {
                            HeaderWithBackgroundImage(
                                url = state.header.image
                            )
                        }
                        is BannerViewState.BannerHeader.Icon -> {
                            HeaderWithBackgroundIcon(
                                url = state.header.image
                            )
                        }
                        is BannerViewState.BannerHeader.NoHeader -> {
                            HeaderWithBackgroundIcon(
                                url = null
                            )
                        }
                    }

                    // The bottom padding keeps the text clear of the action buttons laid over it.
                    Column(
                        modifier = Modifier.padding(AppTheme.dimens.padding)
                            .padding(bottom = with(LocalDensity.current) { actionButtonsSize.height.toDp() }),
                        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // With fill = false each weighted child takes only what it needs, up to
                        // its share of the space left under the height cap; with 275dp left, the
                        // title gets at most 175dp and the description at most 100dp, and a longer
                        // title is ellipsized.
                        Text(
                            modifier = Modifier.weight(1.75f, fill = false)
                                .testTag("catfish_bottom_sheet_title"),
                            text = state.title,
                            style = AppTheme.typography.headline,
                            color = AppTheme.colors.textPrimary,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis
                        )
                        // A null description adds no scroll box at all.
                        state.description?.let {
                            // Created inside let, so the scroll position exists only while a
                            // description is present.
                            val scrollState = rememberScrollState()
                            Box(
                                modifier = Modifier.weight(1f, fill = false)
                                    .verticalScroll(scrollState)
                            ) {
                                Text(
                                    text = it,
                                    modifier = Modifier.testTag("catfish_bottom_sheet_description"),
                                    style = AppTheme.typography.body,
                                    color = AppTheme.colors.textSecondary,
                                    textAlign = TextAlign.Start
                                )
                            }
                        }
                    }
                }

                // The measured size, in pixels, is stored for the bottom padding of the text
                // column, converted to dp there.
                ActionButtons(
                    Modifier.align(Alignment.BottomCenter)
                        .onSizeChanged { actionButtonsSize = it },
                    state.actionButtons
                )
            }
        }
    }

    @Composable
    private fun ActionButtons(
        modifier: Modifier = Modifier,
        actionButtons: ImmutableList<BannerViewState.ActionButton>
    ) {
        // Nothing is laid out for an empty list, so onSizeChanged never runs; when the list is
        // empty from the start, the size stays zero and the text gets no extra padding.
        if (actionButtons.isEmpty()) return
        Column(
            modifier = modifier.then(
                Modifier.padding(vertical = AppTheme.dimens.vertical, horizontal = AppTheme.dimens.horizontal)
            ),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing)
        ) {
            actionButtons.forEach { actionButton ->
                val actionModifier = Modifier.testTagWithChild(
                    parentTag = "catfish_bottom_sheet_action_button",
                    child = actionButton.index.toString()
                )
                // The event and the test tag both carry the button's own index field, not its
                // position in the list.
                val actionClick = { eventsDelegate.push(BannerEvent.OnActionButtonClicked(actionButton.index)) }
                renderButtonBounty(modifier = actionModifier, onClick = actionClick, entity = actionButton.button)
            }
        }
    }

    /**
     * Shows a close icon at the end of the row and, when an image is given, an 88dp rounded icon
     * below it at the start.
     */
    @Composable
    private fun HeaderWithBackgroundIcon(
        modifier: Modifier = Modifier,
        url: ImageSource.RemoteImage?
    ) {
        Column(
            modifier = modifier.then(Modifier.fillMaxWidth())
        ) {
            // The outer padding sits outside the circular clip and the inner padding inside it, so
            // the clickable circle is 24dp plus twice the spacing across.
            Icon(
                modifier = Modifier.align(Alignment.End)
                    .padding(AppTheme.dimens.spacing)
                    .clip(CircleShape)
                    .clickable { eventsDelegate.push(BannerEvent.OnCloseButtonClicked) }
                    .padding(AppTheme.dimens.spacing)
                    .size(24.dp)
                    .testTag("catfish_bottom_sheet_close_icon"),
                AppTheme.icons.close,
                AppTheme.colors.iconPrimary
            )
            // With a null url, as for NoHeader, the header is only the close button row.
            if (url != null) {
                // The content slot repeats the image's size, padding, shape and test tag, so the
                // layout does not shift once the image appears; the last lambda is empty, so that
                // slot draws nothing.
                CatfishImage(
                    modifier = Modifier.align(Alignment.Start)
                        .padding(horizontal = AppTheme.dimens.horizontal)
                        .padding(AppTheme.dimens.spacing)
                        .size(88.dp)
                        .clip(CircleShape.copy(CornerSize(AppTheme.shapes.iconCornerRadius)))
                        .testTag("catfish_bottom_sheet_content_icon"),
                    imageEntity = url.url,
                    {
                        // Shimmering stand-in shown while the icon loads.
                        Spacer(
                            Modifier.align(Alignment.Start)
                                .padding(horizontal = AppTheme.dimens.horizontal)
                                .padding(AppTheme.dimens.spacing)
                                .size(88.dp)
                                .shimmer()
                                .shapedBackground(
                                    AppTheme.colors.placeholder,
                                    CircleShape.copy(CornerSize(AppTheme.shapes.iconCornerRadius))
                                )
                                .testTag("catfish_bottom_sheet_content_icon")
                        )
                    },
                    {}
                )
            }
        }
    }

    /**
     * Shows a full-width image 200dp high with the close icon laid over its top-end corner; both
     * extra image slots are empty.
     */
    @Composable
    private fun HeaderWithBackgroundImage(
        modifier: Modifier = Modifier,
        url: ImageSource.RemoteImage
    ) {
        Box(
            modifier = modifier.then(Modifier.fillMaxWidth())
        ) {
            CatfishImage(
                modifier = Modifier.height(200.dp)
                    .fillMaxWidth()
                    .testTag("catfish_bottom_sheet_content_image"),
                imageEntity = url.url,
                {},
                {}
            )
            // Declared after the image so it draws on top; the background circle behind the icon
            // keeps it readable over the image.
            Icon(
                modifier = Modifier.align(Alignment.TopEnd)
                    .padding(AppTheme.dimens.spacing)
                    .shapedBackground(AppTheme.colors.background, CircleShape)
                    .clickable { eventsDelegate.push(BannerEvent.OnCloseButtonClicked) }
                    .padding(AppTheme.dimens.spacing)
                    .size(24.dp)
                    .testTag("catfish_bottom_sheet_close_icon"),
                AppTheme.icons.close,
                AppTheme.colors.iconOnImage
            )
        }
    }
}
