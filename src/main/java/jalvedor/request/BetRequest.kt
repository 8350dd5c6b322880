package jalvedor.request

/**
 * The bet type under the name the legacy bet type mapping (`jalvedor.toLegacyBetType`) gives it.
 */
typealias BetRequest = jalvedor.bet.BetRequest
