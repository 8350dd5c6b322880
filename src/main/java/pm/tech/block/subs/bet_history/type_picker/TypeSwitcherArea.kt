/*
 * Serializable holder for the titles of the open and settled bet tabs.
 */
package pm.tech.block.subs.bet_history.type_picker

@kotlinx.serialization.Serializable
data class TypeSwitcherArea(
    val openBetTitle: String,
    val settledBetTitle: String
)
