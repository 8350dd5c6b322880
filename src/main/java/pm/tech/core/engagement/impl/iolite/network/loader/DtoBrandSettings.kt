/*
 * Serializable brand settings listing, per contract, a message limit and a delay before the next
 * showing.
 */
package pm.tech.core.engagement.impl.iolite.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class DtoBrandSettings(
    val contractLimits: List<ContractLimits>
) {
    @Serializable
    data class ContractLimits(
        val contractId: Int,
        val messageLimit: Int,
        val nextShowDelay: Long,
    )
}
