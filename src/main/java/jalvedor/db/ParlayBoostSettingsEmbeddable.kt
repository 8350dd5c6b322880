package jalvedor.db

import java.math.BigDecimal

/**
 * Held in JalvedorSettings as parlayBoostSettings, which may be null.
 */
data class ParlayBoostSettings(
    val minimalOdd: BigDecimal,
    val minBonusOutcomesQuantity: Int,
    val isParlayBonusAllowed: Boolean
)
