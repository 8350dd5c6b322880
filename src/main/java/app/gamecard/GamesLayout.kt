package app.gamecard

/**
 * The card size of a games grid and the most rows it shows.
 */
sealed interface GamesLayout {
    val maxSpan: Int

    data class Small(override val maxSpan: Int) : GamesLayout

    data class Large(override val maxSpan: Int) : GamesLayout
}
