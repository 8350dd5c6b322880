/*
 * Serializable holder of a list of GameResponse items whose equality, hash and string form depend
 * only on that list.
 */
package pm.tech.block.games.preview.data

import kotlinx.serialization.Serializable
import pm.tech.block.subs.games_basic.common.GameResponse

@Serializable
class GamesResponse(
    val items: List<GameResponse>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GamesResponse) return false
        // List equality is order-sensitive, so the same games in another order are unequal.
        if (items != other.items) return false
        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "GamesResponse(" +
            "items=$items" +
            ")"
    }
}
