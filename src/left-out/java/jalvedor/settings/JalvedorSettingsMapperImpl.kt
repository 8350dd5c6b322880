package jalvedor.settings

import jalvedor.db.BetPresetsEmbeddable
import jalvedor.db.JalvedorSettings
import jalvedor.db.JalvedorSettingsWithFreebets
import jalvedor.db.Freebet
import jalvedor.db.ParlayBoostSettings
import pm.tech.block.subs.jalvedor_v2.common.network.FreebetNetworkDto
import pm.tech.block.subs.jalvedor_v2.settings.network.SettingsApi

class JalvedorSettingsMapperImpl : JalvedorSettingsMapper {
    /**
     * Copies every field as-is, with no checks or conversion, so invalid or expired values are
     * passed through unchanged.
     */
    private fun mapFreebet(dto: FreebetNetworkDto) = Freebet(
        id = dto.id,
        amount = dto.amount,
        expireDate = dto.expireDate,
        minimalBetOdd = dto.minimalBetOdd,
        maximalBetOdd = dto.maximalBetOdd,
        betTypes = dto.betTypes,
        lineType = dto.lineType,
        sportTypeKeys = dto.sportTypeKeys,
        tournaments = dto.tournaments,
        eventIds = dto.eventIds,
        channels = dto.channels,
        offerId = dto.offerId,
        playerOfferId = dto.playerOfferId,
    )

    override fun map(response: SettingsApi.JalvedorSettingsResponse): JalvedorSettingsWithFreebets {
        // Arguments are positional, so they must stay in constructor order: single, parlay,
        // system, then default presets.
        val betPresets = BetPresetsEmbeddable(
            response.betPresets.singlePresets,
            response.betPresets.parlayPresets,
            response.betPresets.systemPresets,
            response.betPresets.defaultPresets
        )
        // A missing boost block stays null instead of getting defaults.
        val parlayBoostSettings = response.parlayBoostSettings?.let { dto ->
            ParlayBoostSettings(dto.minOdd, dto.boosts, dto.minSelections)
        }
        val settings = JalvedorSettings(
            betPresets = betPresets,
            parlayBoostSettings = parlayBoostSettings,
            oddsChangePolicy = response.oddsChangePolicy
        )
        // An empty freebet list maps to an empty list.
        val freebets = response.freebets.map { mapFreebet(it) }

        return JalvedorSettingsWithFreebets(settings, freebets)
    }
}
