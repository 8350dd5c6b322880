/*
 * Adapts the default fling animation to a pager: fling progress becomes a page index relative to
 * the current page, and a near-zero leftover offset is snapped away afterwards.
 */
package pager

import kotlin.math.abs
import kotlin.math.roundToInt
import scroll.fling.FlingAction
import scroll.fling.FlingBehaviorDefaults
import scroll.fling.ParticleScope

class PagerFlingAnimation(
    private val animation: FlingBehaviorDefaults,
    val pagerState: PagerState
) : FlingAction {
    override suspend fun ParticleScope.fling(initialVelocity: Float): Float {
        val remaining = with(animation) {
            this@fling.fling(initialVelocity) { progress ->
                val page = (if (pagerState.pageSize != 0) progress / pagerState.pageSize else 0f)
                    .roundToInt() + pagerState.currentPage

                pagerState.updateCurrentPage(this@fling, page)
            }
        }

        if (pagerState.currentPageOffsetFraction != 0f &&
            abs(pagerState.currentPageOffsetFraction) < 0.001f
        ) {
            pagerState.snapToPage(pagerState.currentPage)
        }

        return remaining
    }
}
