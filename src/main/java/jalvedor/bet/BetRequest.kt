package jalvedor.bet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The bet type as the bet endpoints take it and as the slip's user input stores it: one bet per
 * selection, or one combined bet.
 */
@Serializable
enum class BetRequest {
    @SerialName("Singlebet")
    Singlebet,

    @SerialName("Parlay")
    Parlay,
}
