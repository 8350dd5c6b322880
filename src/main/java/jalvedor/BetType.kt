package jalvedor

/**
 * The bet type the bet slip is switched to: one bet per selection, or all selections combined.
 */
sealed interface BetType {
    data object SingleBet : BetType

    data object MultipleBet : BetType
}
