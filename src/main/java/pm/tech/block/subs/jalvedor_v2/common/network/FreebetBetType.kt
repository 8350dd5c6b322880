package pm.tech.block.subs.jalvedor_v2.common.network

import kotlinx.serialization.Serializable

/**
 * A bet type a free bet may be used for. A server name the app does not know is kept as
 * UnknownBetType, with its text, instead of failing the whole free bet.
 */
@Serializable(with = FreebetTypePolicySerializer::class)
sealed interface FreebetBetType {

    data class ParsedBetType(val value: BetKind) : FreebetBetType {

        enum class BetKind(val serverName: String) {
            Single(serverName = "Singlebet"),
            Multi(serverName = "Parlay");

            companion object {
                fun findByServerName(serverName: String): BetKind? =
                    entries.firstOrNull { it.serverName == serverName }
            }
        }
    }

    data class UnknownBetType(val rawValue: String) : FreebetBetType

    companion object
}
