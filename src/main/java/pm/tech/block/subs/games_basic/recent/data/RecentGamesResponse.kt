/*
 * Wraps the games of a recent-games response, and equality, hash and text form depend on that list
 * alone.
 */
package pm.tech.block.subs.games_basic.recent.data

import kotlinx.serialization.Serializable
import pm.tech.block.subs.games_basic.common.GameResponse

@Serializable
class RecentGamesResponse(
  val items: List<GameResponse>
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecentGamesResponse) return false
    if (items != other.items) return false
    return true
  }

  /**
   * It hashes the same single field that equals compares, so equal responses give equal hashes.
   */
  override fun hashCode(): Int = items.hashCode()

  override fun toString(): String {
    return "RecentGamesResponse(items=$items)"
  }
}
