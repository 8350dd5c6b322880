package gamecard

/**
 * The card size of a games list: every row holds as many cards of this size as fit its width.
 */
sealed interface GameCardLayout {
    data object Small : GameCardLayout

    data object Large : GameCardLayout
}
