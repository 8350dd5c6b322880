package pm.tech.block.subs.bet_history.cashout_feature.data

/**
 * Which change of the cash-out amount the user accepts without asking: a rise only, or any.
 */
typealias PriceChangePolicy = cashout.TrendFilter
