/*
 * Holds one freebet as received over the network and decoded with kotlinx.serialization. id,
 * amount, expireDate, offerId and playerOfferId have no default, so JSON missing any of them fails
 * to decode, while the odds limits, bet types, line type and the four filter lists fall back to
 * null or empty. Each betTypes element goes through FreebetTypePolicySerializer and lineType
 * through SportStageSerializer. equals, hashCode and toString are written out over all thirteen
 * properties, giving it value semantics.
 */
package pm.tech.block.subs.jalvedor_v2.common.network

import kotlinx.serialization.Serializable
import pm.tech.network.serialisable.BigDecimalJson

@Serializable
class FreebetNetworkDto(
    val id: String,
    val amount: BigDecimalJson,
    val expireDate: String,
    val minimalBetOdd: BigDecimalJson? = null,
    val maximalBetOdd: BigDecimalJson? = null,
    val betTypes: List<@Serializable(with = FreebetTypePolicySerializer::class) FreebetBetType> = emptyList(),
    val lineType: @Serializable(with = SportStageSerializer::class) SportStage? = null,
    val sportTypeKeys: List<String> = emptyList(),
    val tournaments: List<String> = emptyList(),
    val eventIds: List<String> = emptyList(),
    val channels: List<String> = emptyList(),
    val offerId: String,
    val playerOfferId: String,
) {
    /**
     * Two instances are equal only when all thirteen properties match. Lists compare element by
     * element in order, so the same bet types in a different order make the objects unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FreebetNetworkDto) return false
        if (id != other.id) return false
        if (amount != other.amount) return false
        if (expireDate != other.expireDate) return false
        if (minimalBetOdd != other.minimalBetOdd) return false
        if (maximalBetOdd != other.maximalBetOdd) return false
        if (betTypes != other.betTypes) return false
        if (lineType != other.lineType) return false
        if (sportTypeKeys != other.sportTypeKeys) return false
        if (tournaments != other.tournaments) return false
        if (eventIds != other.eventIds) return false
        if (channels != other.channels) return false
        if (offerId != other.offerId) return false
        if (playerOfferId != other.playerOfferId) return false

        return true
    }

    /**
     * Folds the same thirteen properties as equals, in declaration order, with the multiply-by-31
     * step, and a null odds limit or line type adds 0. A property added to equals must also be
     * added here, or equal objects could hash differently.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + expireDate.hashCode()
        result = 31 * result + (minimalBetOdd?.hashCode() ?: 0)
        result = 31 * result + (maximalBetOdd?.hashCode() ?: 0)
        result = 31 * result + betTypes.hashCode()
        result = 31 * result + (lineType?.hashCode() ?: 0)
        result = 31 * result + sportTypeKeys.hashCode()
        result = 31 * result + tournaments.hashCode()
        result = 31 * result + eventIds.hashCode()
        result = 31 * result + channels.hashCode()
        result = 31 * result + offerId.hashCode()
        result = 31 * result + playerOfferId.hashCode()
        return result
    }

    override fun toString(): String {
        return "FreebetNetworkDto(id=$id, amount=$amount, expireDate=$expireDate, minimalBetOdd=$minimalBetOdd, maximalBetOdd=$maximalBetOdd, betTypes=$betTypes, lineType=$lineType, sportTypeKeys=$sportTypeKeys, tournaments=$tournaments, eventIds=$eventIds, channels=$channels, offerId=$offerId, playerOfferId=$playerOfferId)"
    }
}
