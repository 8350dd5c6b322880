/*
 * Declares the Retrofit GET for user bet settings and the kotlinx.serialization model its body
 * decodes into. The suspend call returns an MwResult holding either the response or a
 * NetworkError.
 */
package pm.tech.block.subs.jalvedor_v2.settings.network

import retrofit2.http.GET
import kotlinx.serialization.Serializable
import pm.tech.block.subs.jalvedor_v2.common.network.FreebetNetworkDto
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicySerializer
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.serialisable.BigDecimalJson
import kotlin.Unit

interface SettingsApi {
    @GET("api/v1/users/settings")
    suspend fun getJalvedorSettings(): MwResult<JalvedorSettingsResponse, NetworkError<Unit>>

    /**
     * Only betPresets has no default, so decoding fails without it; absent freebets become an
     * empty list, and a missing policy or boost becomes null.
     */
    @Serializable
    data class JalvedorSettingsResponse(
        val betPresets: BetPresets,
        val freebets: List<FreebetNetworkDto> = emptyList(),
        @Serializable(with = OddsChangePolicySerializer::class)
        val oddsChangePolicy: OddsChangePolicy? = null,
        val parlayBoostSettings: ParlayBoostSettings? = null
    ) {
        // Preset values are plain Doubles, while the boost threshold below uses BigDecimalJson.
        @Serializable
        data class BetPresets(
            val stakeInput: Double,
            val bubbles: List<Double>,
            val isMaxPresetEnabled: Boolean,
            val arePresetsAccumulative: Boolean,
        )

        @Serializable
        data class ParlayBoostSettings(
            val minimalOdd: BigDecimalJson,
            val minBonusOutcomesQuantity: Int,
            val isParlayBonusAllowed: Boolean,
        )
    }
}
