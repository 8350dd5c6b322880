/*
 * Pairs one loaded list of bets with a nullable nextTag string.
 */
package dravenor

import pm.tech.block.subs.bet_history.base.Bet

public data class DraveNorLoaderResult(
    public val tickets: List<Bet>,
    public val nextTag: String?,
)
