/*
 * Turns a settings response from the network into the stored settings-with-freebets model. map
 * builds the bet presets, the optional parlay boost settings and the settings record, maps each
 * freebet through mapFreebet, and pairs the two results.
 */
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
     * Amount and the odds limits are wrapped values that are unwrapped through value; a missing
     * minimal or maximal odd stays null instead of failing, and sportTypeKeys is stored under
     * sports.
     */
    private fun mapFreebet(dto: FreebetNetworkDto) = Freebet(
        id = dto.id,
        amount = dto.amount.value,
        expireDate = dto.expireDate,
        minimalBetOdd = dto.minimalBetOdd?.value,
        maximalBetOdd = dto.maximalBetOdd?.value,
        betTypes = dto.betTypes,
        lineType = dto.lineType,
        sports = dto.sportTypeKeys,
        tournaments = dto.tournaments,
        eventIds = dto.eventIds,
        channels = dto.channels,
        offerId = dto.offerId,
        playerOfferId = dto.playerOfferId,
    )

    /**
     * toPlainString writes each bubble without exponent notation, so a large preset is stored as
     * full digits.
     */
    override fun map(response: SettingsApi.JalvedorSettingsResponse): JalvedorSettingsWithFreebets {
        // Arguments are positional, so they must stay in constructor order: stake, bubbles (kept
        // as decimal text), then the max preset and accumulation flags.
        val betPresets = BetPresetsEmbeddable(
            response.betPresets.stakeInput,
            response.betPresets.bubbles.map { it.toBigDecimal().toPlainString() },
            response.betPresets.isMaxPresetEnabled,
            response.betPresets.arePresetsAccumulative
        )
        // When the response carries no parlay boost block, the stored settings get null here
        // rather than a default object.
        val parlayBoostSettings = response.parlayBoostSettings?.let { dto ->
            ParlayBoostSettings(dto.minimalOdd.value, dto.minBonusOutcomesQuantity, dto.isParlayBonusAllowed)
        }
        val settings = JalvedorSettings(
            betPresets = betPresets,
            parlayBoostSettings = parlayBoostSettings,
            oddsChangePolicy = response.oddsChangePolicy
        )
        // An empty freebet list in the response yields an empty list, so a save then holds no
        // freebets.
        val freebets = response.freebets.map { mapFreebet(it) }

        return JalvedorSettingsWithFreebets(settings, freebets)
    }
}
