/*
 * Lists an offer's bravotra statuses; the qualifying check accepts Bravotra and PendingConfirmed
 * and rejects Unknown.
 */
package pm.tech.block.subs.games_basic.bravotra.data

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import bravotra.BravotraStatusSerializer

@Serializable(with = BravotraStatusSerializer::class)
@Keep
enum class BravotraStatus {
  @SerialName("Bravotra") Bravotra,
  /**
   * Its serial name differs from the constant's name.
   */
  @SerialName("Pending_confirmed") PendingConfirmed,
  /**
   * Unknown is the only status isBravotra rejects.
   */
  Unknown;
}
