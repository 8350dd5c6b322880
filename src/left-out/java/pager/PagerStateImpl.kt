/*
 * Holds the page count as a lambda in Compose state so callers can replace it, and saves page,
 * offset fraction and count across recreation.
 */
package pager

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import kotlin.ranges.coerceIn

/**
 * [PagerState] whose page count is read from a replaceable lambda.
 */
internal class PagerStateImpl(
    initialPage: Int,
    initialPageOffsetFraction: Float,
    pageCount: () -> Int
) : PagerState(initialPage, initialPageOffsetFraction) {
    internal val pageCountState = mutableStateOf(pageCount)

    override val pageCount: Int
        get() = pageCountState.value()

    companion object {
        // The restored lambda returns the saved count until a new one is assigned; the fraction is
        // clamped on save, so 0.7 is stored as 0.5.
        val Saver: Saver<PagerStateImpl, *> = listSaver(
            save = {
                listOf(
                    it.currentPage,
                    it.currentPageOffsetFraction.coerceIn(-0.5f, 0.5f),
                    it.pageCount
                )
            },
            restore = {
                PagerStateImpl(
                    initialPage = it[0] as Int,
                    initialPageOffsetFraction = it[1] as Float,
                    pageCount = { it[2] as Int }
                )
            }
        )
    }
}
