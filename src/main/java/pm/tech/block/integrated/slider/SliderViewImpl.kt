/*
 * Renders a looping, auto-advancing carousel of slides as one item inside a host lazy list and
 * reports slide clicks as events. The host pushes state through render, which stores it in a
 * Compose state holder. itemListView reads that holder, so the item recomposes when new state
 * arrives, and it draws nothing until a Loaded state is present. Loaded slides go into a
 * horizontal pager with a large virtual page count, and each virtual page maps back onto a real
 * slide by modulo. A launched effect advances the pager on a timer until the user interacts with
 * it, and slide clicks go out through the relay that subscribe exposes.
 */
package pm.tech.block.integrated.slider

import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.component.BlockLayout
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSinkFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import ui.slide.SlideComponent
import app.ui.ext.testTag
import app.theme3.AppTheme
import timing.intervalTicks
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

internal class SliderViewImpl(
    private val viewEventsDelegate: RelayConsumer<SliderContract.Event> = EventsDelegateFactory.create(),
) : BlockLayout, SliderContract, EventSinkFactory<SliderContract.Event> {

    private val minPageWidth = 280.dp
    private val itemPadding = 152.dp

    private val pageSpacing = 8.dp
    /**
     * One dp less than the spacing between pages; the pager uses it as its start padding.
     */
    private val pageGap = pageSpacing - 1.dp

    /**
     * Stays null until the first render call; null and Hidden both render nothing.
     */
    private val state = mutableStateOf<SliderContract.State?>(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        lazyListScope.item {
            when (val model = state.value) {
                null, is SliderContract.State.Hidden -> Unit
                is SliderContract.State.Loaded -> LoadedState(model, modifier)
            }
        }
    }

    /**
     * Consumers subscribed here receive the SlideClicked events pushed from the slide click
     * handler.
     */
    override fun subscribe(consumer: Consumer<SliderContract.Event>): Cancellable = viewEventsDelegate.subscribe(consumer)

    override fun render(state: SliderContract.State) {
        updateState(state)
    }

    /**
     * Returns pageIndex unchanged as dp while a Loaded state is held, and null before any state
     * arrives or while hidden.
     */
    override fun toDp(pageIndex: Float): Dp? = when (val model = state.value) {
        null, SliderContract.State.Hidden -> null
        is SliderContract.State.Loaded -> pageIndex.dp
    }

    private fun updateState(newState: SliderContract.State?) {
        state.value = newState
    }

    /**
     * Used as the pager's page count, at 1000 virtual pages per slide, so 3 slides give 3000
     * pages.
     */
    private fun scrollDurationMillis(model: SliderContract.State.Loaded) = 1000 * model.slides.size

    @Composable
    private fun LoadedState(model: SliderContract.State.Loaded, modifier: Modifier = Modifier) {
        // Starts in the middle of a large virtual page range so the slider can loop in both directions.
        val pagerState = rememberPagerState(model.slides.size * 500) { scrollDurationMillis(model) }


        // Re-centres the pager whenever the number of slides changes; for example, 3 slides jump
        // to page 1500, which maps to slide 0.
        LaunchedEffect(model.slides.size) {
            pagerState.scrollToPage((model.slides.size * 500).coerceAtLeast(0))
        }

        val configuration = LocalConfiguration.current

        val screenWidth = configuration.screenWidthDp.dp
        val availableWidth = screenWidth - (2 * pageSpacing)

        // Pages are 280dp wide unless the screen minus spacing on both sides is narrower.
        val pageSize = minPageWidth.coerceAtMost(availableWidth)

        // The end padding leaves room for one page plus its spacing; on a 360dp screen, a 280dp
        // page gives 360 - 280 - 8 = 72dp.
        val endPadding = if (screenWidth < pageSpacing + pageSize) {
            0.dp
        } else {
            screenWidth - pageSize - pageSpacing
        }
        val contentPadding = PaddingValues(start = pageGap.coerceAtLeast(0.dp), end = endPadding.coerceAtLeast(0.dp))

        StartAutoRotation(model, pagerState)

        HorizontalPager(
            state = pagerState,
            modifier = modifier
                .testTag("slider")
                .fillMaxWidth()
                .padding(vertical = AppTheme.spacing.vertical),
            contentPadding = contentPadding,
            pageSpacing = pageSpacing
        ) { page ->
            val adjustedPage = page % model.slides.size
            // Maps the virtual page to a real slide; with 3 slides, page 1501 gives index 1.
            val slide = model.slides[adjustedPage]
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemPadding),
                color = AppTheme.colors.cardBackground,
                shape = RoundedCornerShape(AppTheme.radii.card)
            ) {
                SlideComponent(
                    index = adjustedPage,
                    backgroundImage = slide.image,
                    modifier = Modifier.clickable {
                        viewEventsDelegate.push(SliderContract.Event.SlideClicked(slide.url))
                    }
                )
            }
        }
    }

    // Advances one page every 6 seconds until the user interacts with the pager.
    @Composable
    private fun StartAutoRotation(model: SliderContract.State.Loaded, pagerState: PagerState) {
        // Keyed on model, so a new Loaded state restarts the timer even after an earlier
        // interaction stopped it.
        LaunchedEffect(model) {
            val autoScrollJob: Job = launch {
                intervalTicks(6000.milliseconds).collect {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1, 0f)
                }
            }
            // Collecting interactions suspends for the rest of the effect. The first interaction
            // emitted cancels the timer job, and later ones cancel a job that is already
            // cancelled.
            pagerState.interactionSource.interactions.collect {
                autoScrollJob.cancel()
            }
        }
    }
}
