package bettype

/**
 * The stored user input's name for the bet type.
 */
typealias BetRequest = jalvedor.bet.BetRequest
