package gamecard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.gamecard.GamesLayout

/**
 * Card height for the layout's card size.
 */
fun getCardHeight(layout: GamesLayout): Dp = when (layout) {
    is GamesLayout.Small -> 156.dp
    is GamesLayout.Large -> 194.dp
}

/**
 * Card width for the layout's card size.
 */
fun getCardWidth(layout: GamesLayout): Dp = when (layout) {
    is GamesLayout.Small -> 94.dp
    is GamesLayout.Large -> 132.dp
}

/**
 * The exact height of a horizontal grid of [rows] rows of cards with [spacing] between rows,
 * since a lazy grid inside a lazy list cannot measure its own height. For Small cards, 2 rows and
 * 8.dp spacing: 2 × 156 + 8 = 320.dp.
 */
fun calculateGridHeight(layout: GamesLayout, spacing: Dp, rows: Int): Dp {
    if (rows <= 0) return 0.dp
    return getCardHeight(layout) * rows + spacing * (rows - 1)
}
