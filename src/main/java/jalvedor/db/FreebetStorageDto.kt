/*
 * Describes one stored freebet, with its amount, expiry, optional odds bounds, bet types, line
 * stage and the sports, tournaments, events and channels it applies to.
 */
package jalvedor.db

import java.math.BigDecimal
import pm.tech.block.subs.jalvedor_v2.common.network.FreebetBetType
import pm.tech.block.subs.jalvedor_v2.common.network.SportStage

data class Freebet(
    val id: String,
    val settingsId: Int = 0,
    val amount: BigDecimal,
    val expireDate: String,
    val minimalBetOdd: BigDecimal?,
    val maximalBetOdd: BigDecimal?,
    val betTypes: List<FreebetBetType>,
    val lineType: SportStage?,
    val sports: List<String>,
    val tournaments: List<String>,
    val eventIds: List<String>,

    val channels: List<String>,
    val offerId: String,
    val playerOfferId: String
) {
    init {
        // Any settingsId other than 0 makes construction throw IllegalArgumentException, so each
        // freebet refers to the one settings instance.
        require(settingsId == 0) { "FreebetEntity settingsId must be 0,as only one instance of jalvedor settings allowed" }
    }
}
