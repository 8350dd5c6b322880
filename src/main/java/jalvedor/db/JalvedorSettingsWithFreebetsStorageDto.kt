/*
 * Pairs the settings with freebets, for reading and saving together.
 */
package jalvedor.db

data class JalvedorSettingsWithFreebets(
    val settings: JalvedorSettings,
    val freebets: List<Freebet>
)
