package bettype

/**
 * The bet type as the bet endpoints take it: one bet per selection, or one combined bet. The slip
 * stores the same type as jalvedor.bet.BetRequest.
 */
typealias BetTypeDto = jalvedor.bet.BetRequest
