/*
 * Holds a free bet's amount, optional odds limits and expiry, supported bet types, and whether it
 * matches the current rules.
 */
package jalvedor

import java.util.Date

data class FreeBet(
    val id: String,
    val amount: Double,
    val minBetOdd: Double?,
    val maxBetOdd: Double?,
    val expirationDate: Date?,
    val supportedTypes: List<BetType>,
    val status: FreeBetStatus,
) {
    enum class FreeBetStatus {
        MatchingRules,
        NotMatchingRules,
        Unknown,
    }
}
