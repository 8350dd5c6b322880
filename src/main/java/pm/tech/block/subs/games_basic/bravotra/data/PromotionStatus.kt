/*
 * Lists promotion statuses; an offer qualifies only with Active, and Unknown, which declares no
 * serial name, is rejected.
 */
package pm.tech.block.subs.games_basic.bravotra.data

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import bravotra.PromotionStatusSerializer

@Serializable(with = PromotionStatusSerializer::class)
@Keep
enum class PromotionStatus {
  @SerialName("Active") Active,
  Unknown;
}
