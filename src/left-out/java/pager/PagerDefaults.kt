package pager

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.lazy.layout.LazyLayoutAnimateScrollScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import scroll.fling.ScrollOrientation
import scroll.snapping.SnapPosition
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * Creates and remembers a [PagerState].
 *
 * @param initialPage The page displayed at the start
 * @param initialPageOffsetFraction The offset of the initial page as a fraction of the page size.
 * @param pageCount The total pages that can be scrolled through.
 */
@Composable
fun rememberPagerState(
    initialPage: Int = 0,
    initialPageOffsetFraction: Float = 0f,
    pageCount: () -> Int
): PagerState = rememberSaveable(saver = PagerStateImpl.Saver) {
    // Runs only when nothing is remembered or restored. Later, initialPage and
    // initialPageOffsetFraction are ignored.
    PagerStateImpl(initialPage, initialPageOffsetFraction, pageCount)
}.also {
    // Reassigned on every recomposition so pageCount reads the caller's latest lambda, not the one
    // captured at creation or the fixed count restored from saved state.
    it.pageCountState.value = pageCount
}

val DefaultMinSize = 56.dp

/**
 * An empty layout: no visible pages, zero sizes and a measure result that places nothing.
 */
val DefaultLayoutInfo = PagerLayoutInfo(
    emptyList(),
    0,
    0,
    0,
    ScrollOrientation.Horizontal,
    0,
    0,
    false,
    0,
    null,
    null,
    0f,
    0,
    false,
    SnapPosition.Start,
    object : MeasureResult {
        override val width: Int = 0
        override val height: Int = 0
        override val alignmentLines: Map<AlignmentLine, Int> = emptyMap()
        override fun placeChildren() {}
    },
    false,
    coroutineScope = CoroutineScope(EmptyCoroutineContext)
)

/**
 * Density and font scale of 1, so dp and sp convert to pixels one to one.
 */
val DefaultDensity: Density = object : Density {
    override val density: Float = 1f
    override val fontScale: Float = 1f
}

/**
 * Animates the scroll to [page], shifted by [pageOffset], calling [block] with the target page first.
 */
suspend fun animateScrollToPage(
    scope: LazyLayoutAnimateScrollScope,
    page: Int,
    pageOffset: Float,
    animationSpec: AnimationSpec<Float>,
    block: LazyLayoutAnimateScrollScope.(Int) -> Unit
) = scope.animatePageToPage(
    page,
    pageOffset,
    animationSpec,
    block
)

private suspend fun LazyLayoutAnimateScrollScope.animatePageToPage(
    page: Int,
    pageOffset: Float,
    animationSpec: AnimationSpec<Float>,
    block: LazyLayoutAnimateScrollScope.(Int) -> Unit
) {
    // Called before any scrolling, so the target page is reported first.
    block(page)

    val forward = page > firstVisibleItemIndex

    // the distance between the first visible item and the destination we are scrolling to.
    val indexDelta = page - firstVisibleItemIndex
    // jump near the target first when it lies outside the visible items and is at least 3 pages away.
    if (
        ((forward && page > lastVisibleItemIndex) ||
            (!forward && page < firstVisibleItemIndex)) &&
        (abs(indexDelta) >= 3)
    ) {
        // Skips most intermediate pages. With items 10..12 visible (3 items), page 20 snaps to 17
        // and then animates 3 pages; page 2 snaps to 5.
        snapToItem(
            index = if (forward) {
                (page - (lastVisibleItemIndex - firstVisibleItemIndex + 1)).coerceAtLeast(
                    firstVisibleItemIndex
                )
            } else {
                (page + (lastVisibleItemIndex - firstVisibleItemIndex + 1)).coerceAtMost(
                    firstVisibleItemIndex
                )
            },
            0
        )
    }

    // Measured after the optional snap. pageOffset is added as extra pixels.
    val targetDistance = calculateDistanceTo(page) + pageOffset
    var consumedScroll = 0f
    // scrollBy returns what it consumed, so each frame asks only for the remainder. A partial
    // consume at an edge therefore does not accumulate drift.
    animate(0f, targetDistance, animationSpec = animationSpec) { value, velocity ->
        consumedScroll += scrollBy(value - consumedScroll)
    }
}

/**
 * Calculates where the first page snaps within the viewport.
 *
 * @param pagerLayoutInfo the info about current layout.
 * @param pageCount the number of pages.
 *
 * @return offset in pixels.
 */
fun calculateSnapOffset(
    pagerLayoutInfo: PagerLayoutInfo,
    pageCount: Int,
): Long = pagerLayoutInfo.run {
    val mainAxisViewportSize = if (orientation == ScrollOrientation.Horizontal) {
        viewportSize.width
    } else {
        viewportSize.height
    }

    snapPosition.position(
        mainAxisViewportSize,
        itemSize,
        before,
        after,
        0,
        pageCount,
    ).coerceIn(0, mainAxisViewportSize).toLong()
}

/**
 * Calculates the largest scroll offset for [pageCount] pages, never below zero.
 */
fun calculatePagingOffset(
    params: PagerMeasureParams,
    pageCount: Int
): Long = params.run {
    // Long avoids Int overflow. Five pages of 100 with spacing 10 and padding 20+20 give
    // 5*110+40-10 = 580. A viewport of 300 with snap position 0 leaves 280.
    val pagingOffset = pageCount.toLong() * (pageSize + pageSpacing) +
        startPadding + endPadding - pageSpacing

    val mainAxisViewportSize = if (orientation == ScrollOrientation.Horizontal) {
        viewportSize.width
    } else {
        viewportSize.height
    }

    (pagingOffset - (mainAxisViewportSize - snapPosition.position(
        mainAxisViewportSize,
        pageSize,
        startPadding,
        endPadding,
        pageCount - 1,
        pageCount,
    ).coerceIn(0, mainAxisViewportSize))
    ).coerceAtLeast(0)
}

/**
 * Scrolls to the next page, if there is one.
 */
suspend fun PagerState.scrollToNextPage() {
    if (currentPage + 1 < pageCount) animateScrollToPage(currentPage + 1)
}

/**
 * Scrolls to the previous page, if there is one.
 */
suspend fun PagerState.scrollToPreviousPage() {
    if (currentPage - 1 >= 0) animateScrollToPage(currentPage - 1)
}
