/*
 * Converts in both directions between BetType and the legacy BetRequest values, pairing SingleBet
 * with Singlebet and MultipleBet with Parlay.
 */
package jalvedor

import jalvedor.request.BetRequest

fun BetType.toLegacyBetType() = when (this) {
    BetType.SingleBet -> jalvedor.request.BetRequest.Singlebet
    BetType.MultipleBet -> jalvedor.request.BetRequest.Parlay
}

fun BetRequest.toBetType() = when (this) {
    BetRequest.Singlebet -> BetType.SingleBet
    BetRequest.Parlay -> BetType.MultipleBet
}
