package app.gamecard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import gamecard.GameCardLayout

/**
 * Card height for the list layout's card size, the same as a preview's cards of that size.
 */
fun GameCardLayout.getCardHeight(): Dp = when (this) {
    GameCardLayout.Small -> 156.dp
    GameCardLayout.Large -> 194.dp
}

/**
 * Card width for the list layout's card size; a row of the list stretches its cards to fill it.
 */
fun GameCardLayout.getCardWidth(): Dp = when (this) {
    GameCardLayout.Small -> 94.dp
    GameCardLayout.Large -> 132.dp
}
