/*
 * Shows the slider feature's state as one lazy-list item and pushes page views and taps back as
 * events. render, show and hide only write Compose state, which the item reads, so any change
 * recomposes it. Events go through the events delegate, which the view also exposes as its
 * EventSinkFactory.
 */
package bannerslider

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.ui.color.toComposeColor
import app.ui.ext.testTag
import relay.BannerSliderVisibilityRelay
import ui.EventsDelegateFactory
import ui.RelayConsumer
import ui.slide.SlideComponent
import bannerslider.BannerSliderView.ViewEvent
import bannerslider.BannerSliderView.ViewState

/**
 * The banner slider V3: one page a slide, the slide's visible buttons under its text. Loading
 * shows the loader; an error, or a hidden block, shows nothing.
 */
internal class BannerSliderViewImpl(
    private val events: RelayConsumer<ViewEvent> = EventsDelegateFactory.create(),
) : BannerSliderView, BlockLayout, BannerSliderVisibilityRelay, EventSinkFactory<ViewEvent> by events {

    /**
     * Null until the first render; itemListView draws nothing for it.
     */
    private var state by mutableStateOf<ViewState?>(null)

    /**
     * Starts shown; show and hide flip it, and because it is Compose state the item recomposes.
     */
    private var visible by mutableStateOf(true)

    override fun render(state: ViewState) {
        this.state = state
    }

    override fun show() {
        visible = true
    }

    override fun hide() {
        visible = false
    }

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        lazyListScope.item {
            // A hidden slider keeps its list item but draws nothing in it, so the list's item
            // count does not change with visibility.
            if (!visible) return@item
            // Content with no slides shows nothing. This check also keeps the pager's coerceIn
            // from getting the range 0 to -1, which would throw.
            when (val viewState = state) {
                ViewState.Loading -> BannerLoader()
                is ViewState.ContentState -> if (viewState.slides.isNotEmpty()) Slides(modifier, viewState)
                ViewState.Error, null -> Unit
            }
        }
    }

    @Composable
    private fun Slides(modifier: Modifier, viewState: ViewState.ContentState) {
        val slides = viewState.slides
        // initialIndex is clamped into the slide range: 5 with 3 slides opens page 2, and null
        // opens page 0. The remembered state keeps its page, so a later initialIndex does not move
        // the pager.
        val pagerState = rememberPagerState(
            initialPage = (viewState.initialIndex ?: 0).coerceIn(0, slides.size - 1),
            pageCount = { slides.size },
        )
        // snapshotFlow emits the current page once at start, then each time it changes.
        // SliderViewed therefore reports the first page shown and every page swiped to. The effect
        // restarts only with a new pager state.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }.collect { events.push(ViewEvent.SliderViewed(it)) }
        }
        HorizontalPager(
            state = pagerState,
            modifier = modifier.testTag("banners_slider"),
            contentPadding = PaddingValues(horizontal = 8.dp),
            pageSpacing = 8.dp,
        ) { index ->
            val slide = slides[index]
            // Every page is 152 dp high. Only a DefaultSlide with a background color tints it;
            // other slides use the theme surface.
            Surface(
                modifier = Modifier.fillMaxWidth().height(152.dp),
                shape = RoundedCornerShape(AppTheme.shapes.card),
                color = (slide as? ViewState.Slide.DefaultSlide)?.backgroundColor?.toComposeColor() ?: AppTheme.colors.surface,
            ) {
                Slide(index, slide)
            }
        }
    }

    @Composable
    private fun Slide(index: Int, slide: ViewState.Slide) {
        // The when must cover every Slide variant, so adding one fails to compile here until its
        // image is chosen.
        val image = when (slide) {
            is ViewState.Slide.DefaultSlide -> slide.image
            is ViewState.Slide.ImageOnlySlide -> slide.image
        }
        SlideComponent(
            index = index,
            backgroundImage = image,
            modifier = Modifier.clickable { events.push(ViewEvent.SlideClicked(index, slide)) },
            middleContent = {
                if (slide is ViewState.Slide.DefaultSlide) {
                    // Only a DefaultSlide shows text. Its title and description are each optional
                    // and cut to two lines with an ellipsis.
                    Column {
                        slide.title?.let { Text(text = it, style = AppTheme.typography.title, color = AppTheme.colors.text, maxLines = 2, overflow = TextOverflow.Ellipsis) }
                        slide.description?.let { Text(text = it, color = AppTheme.colors.text, maxLines = 2, overflow = TextOverflow.Ellipsis) }
                    }
                }
            },
            bottomContent = {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Hidden buttons are left out. All buttons of one slide share the test tag
                    // slide_<index>_button, and a tap sends the slide's index with the button.
                    slide.buttons.filterNot { it.isHidden }.forEach { button ->
                        TextButton(
                            modifier = Modifier.testTag("slide_${index}_button"),
                            onClick = { events.push(ViewEvent.SlideButtonClicked(index, button)) },
                        ) {
                            Text(text = button.text, color = AppTheme.colors.text)
                        }
                    }
                }
            },
        )
    }
}
