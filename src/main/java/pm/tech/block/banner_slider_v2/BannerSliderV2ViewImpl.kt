/*
 * Shows a horizontally looping banner carousel as one item of a lazy list and reports shows and
 * clicks back as view events. render keeps the latest ViewState in Compose state, so the list item
 * recomposes when it changes, and nothing is drawn until render has been called once. The pager
 * gets a virtual page count many times the banner count and maps each page back to a banner with a
 * modulo. A timer moves the pages forward until the user touches the pager. Every event is pushed
 * through viewEventsDelegate, which also serves as the class's event sink.
 */
package pm.tech.block.banner_slider_v2

import app.component.BlockLayout
import app.header.content.EventSinkFactory
import flows.intervalTicks
import app.theme3.AppTheme
import app.ui.color.toComposeColor
import app.ui.ext.testTag
import androidx.compose.foundation.background
import bounty.button.ButtonLowBountyForEntity
import ui.EventsDelegateFactory
import ui.RelayConsumer
import ui.slide.SlideComponent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import androidx.compose.ui.unit.DpSize
import pm.tech.block.banner_slider_v2.BannerSliderV2View.BannerViewEvent
import pm.tech.block.banner_slider_v2.BannerSliderV2View.ViewState

internal class BannerSliderV2ViewImpl(
    private val viewEventsDelegate: RelayConsumer<BannerSliderV2View.BannerViewEvent> = EventsDelegateFactory.create(),
) : BannerSliderV2View, BlockLayout, EventSinkFactory<BannerSliderV2View.BannerViewEvent> by viewEventsDelegate {

    private val slideWidth = 280.dp
    private val slideHeight = 152.dp
    private val marginBetween = 8.dp
    /**
     * Works out to 7.dp, one less than the gap between pages, and is used as the pager's start
     * padding and in the peek width.
     */
    private val endPadding = marginBetween - 1.dp

    /**
     * Held in Compose snapshot state so that an assignment in render recomposes the item that
     * reads it.
     */
    private var state by mutableStateOf<ViewState?>(null)

    override fun render(state: ViewState) {
        this.state = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            val viewState = state
            if (viewState == null) return@item

            // A large virtual page count starting in the middle lets the slider loop in both directions.
            val pagerState = rememberPagerState(
                initialPage = viewState.banners.size * 500,
                pageCount = { viewState.banners.size * 1000 },
            )

            // The screen width left beside one slide and the start padding; for a 360dp screen
            // this is 360 - 280 - 7 = 73dp.
            val widthDpPx: Dp = with(LocalConfiguration.current) {
                screenWidthDp.dp - slideWidth - endPadding
            }

            // Called before the pager is laid out so the rotation effect is tied to this item's
            // composition.
            StartAutoRotation(viewState, pagerState)

            // Restarts when the pager or view state changes. snapshotFlow emits the current page
            // at once and again each time it changes, so BannerShowed is pushed for the first
            // banner and for each later page, mapped back with the same modulo as the pager.
            LaunchedEffect(pagerState, viewState) {
                snapshotFlow { pagerState.currentPage }.collect {
                    viewEventsDelegate.push(
                        BannerViewEvent.BannerShowed(viewState.banners[it % viewState.banners.size])
                    )
                }
            }

            Box(
                modifier = modifier
                    .background(
                        color = AppTheme.colors.surface,
                        shape = RoundedCornerShape(AppTheme.shapes.card),
                    )
                    .padding(vertical = AppTheme.dimens.verticalPadding),
                contentAlignment = Alignment.Center
            ) {
                // The end padding is widthDpPx only when it is at least marginBetween; with 73dp
                // it is 73dp, and on a screen narrower than 295dp both paddings fall to zero, so
                // only one slide shows.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.testTag("banners_slider"),
                    // Shows a part of the next slide when the screen is wide enough.
                    contentPadding = (widthDpPx - marginBetween).takeIf { it >= 0.dp }
                        ?.let { pageSize ->
                            PaddingValues(start = endPadding, end = widthDpPx)
                        }
                        ?: PaddingValues(start = 0.dp, end = 0.dp),
                    pageSpacing = marginBetween,
                ) { page ->
                    val index = page % viewState.banners.size
                    // For example, with 4 banners page 2001 maps to index 1, and the starting page
                    // 2000 maps to index 0.
                    val banner = viewState.banners[index]
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(slideHeight),
                        shape = RoundedCornerShape(AppTheme.shapes.card),
                        color = banner.backgroundColor.toComposeColor(),
                    ) {
                        // The index also builds the test tags inside the slide.
                        Slide(index, banner)
                    }
                }
            }
        }
    }

    @Composable
    private fun Slide(index: Int, banner: ViewState.Banner) {
        // A tap anywhere on the slide pushes BannerClicked, and the button pushes its own
        // BannerButtonClicked. The button entity is copied so that each slide's button gets a tag
        // with its own index.
        SlideComponent(
            index = index,
            backgroundImage = banner.image,
            modifier = Modifier.clickable {
                viewEventsDelegate.push(
                    BannerViewEvent.BannerClicked(banner)
                )
            },
            middleContent = {
                Title(
                    modifier = Modifier.testTag("slide_${index}_title"),
                    text = banner.title,
                )
            },
            bottomContent = {
                ButtonLowBountyForEntity(
                    modifier = Modifier.testTag("slide_${index}_button_"),
                    onClick = {
                        viewEventsDelegate.push(
                            BannerViewEvent.BannerButtonClicked(
                                banner = banner
                            )
                        )
                    },
                    buttonEntity = banner.buttonEntity.copy(
                        testTag = "banner_${index}_button",
                    ),
                )
            },
        )
    }

    @Composable
    private fun Title(
        modifier: Modifier,
        text: String,
    ) {
        // Long titles are cut at three lines and end with an ellipsis.
        Text(
            modifier = modifier,
            text = text,
            style = AppTheme.typography.title,
            color = AppTheme.colors.text,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
    }

    /**
     * Restarts with each new viewState. bannerTTS is read as a tick interval in milliseconds, and
     * a null value means no rotation. Once an interaction cancels the job, rotation resumes only
     * when a new viewState restarts the effect.
     */
    @Composable
    private fun StartAutoRotation(viewState: ViewState, pagerState: PagerState) {
        LaunchedEffect(viewState) {
            val job = launch {
                if (viewState.bannerTTS != null) {
                    viewState.bannerTTS
                        .milliseconds
                        .intervalTicks()
                        .collect {
                            // Always moves one page forward, so the large page count keeps the
                            // loop going.
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                }
            }
            // Any user interaction with the pager stops the auto rotation.
            pagerState.interactionSource
                .interactions
                .collect {
                    // Cancelling an already cancelled job has no effect, so later interactions
                    // change nothing.
                    job.cancel()
                }
        }
    }
}
