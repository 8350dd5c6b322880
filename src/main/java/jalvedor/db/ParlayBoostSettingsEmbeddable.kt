package jalvedor.db

import java.math.BigDecimal

/**
 * Held in JalvedorSettingsStorageDto as parlayBoostSettings, which may be null.
 */
data class ParlayBoostSettingsEmbeddable(
    val minimalOdd: BigDecimal,
    val minBonusOutcomesQuantity: Int,
    val isParlayBonusAllowed: Boolean
)
