package bettype

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The bet type as the bet endpoints take it: one bet per selection, or one combined bet.
 */
@Serializable
enum class BetTypeDto {
    @SerialName("Singlebet")
    Singlebet,

    @SerialName("Parlay")
    Parlay,
}
