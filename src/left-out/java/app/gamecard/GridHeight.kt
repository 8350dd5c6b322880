package app.gamecard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The Small and Large sizes share one height whether shown as a grid or a row.
 */
internal fun GamesLayout.getCardHeight(): Dp {
    return when (this) {
        is GridGamesLayout.Small, is RowGamesLayout.Small -> 156.dp

        is GridGamesLayout.Large, is RowGamesLayout.Large -> 194.dp
    }
}

/**
 * Card width for the given layout variant.
 */
internal fun GamesLayout.getCardWidth(): Dp {
    return when (this) {
        is GridGamesLayout.Small, is RowGamesLayout.Small -> 94.dp

        is GridGamesLayout.Large, is RowGamesLayout.Large -> 132.dp
    }
}

/**
 * Get the exact height of the grid based on number of cards we need to display
 *
 * @param spacing a spacing between rows
 * @param totalResults a total number of results we have
 * @return [Dp] the height needed to properly display grid
 */
internal fun GridGamesLayout.calculateGridHeight(
    spacing: Dp,
    totalResults: Int,
): Dp {
    val elementHeight = getCardHeight()
    // Height grows with the results only up to the layout's row count.
    val gridResults = minOf(rows, totalResults)
    // For Small with rows = 2, five results and 8.dp spacing: 2 × 156 + 1 × 8 = 320.dp.
    return elementHeight * (gridResults) + spacing * (gridResults - 1)
}
