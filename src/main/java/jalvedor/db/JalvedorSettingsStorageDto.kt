/*
 * Holds the single stored settings instance: bet presets plus an optional parlay boost and
 * odds-change policy.
 */
package jalvedor.db

import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy

data class JalvedorSettings(
    val id: Int = 0,
    val betPresets: BetPresetsEmbeddable,
    val parlayBoostSettings: ParlayBoostSettings?,
    val oddsChangePolicy: OddsChangePolicy?
) {
    init {
        // Any id but 0 makes construction throw IllegalArgumentException.
        require(id == 0) { "JalvedorSettingsEntity id must be 0,as only one instance allowed" }
    }

    companion object
}
