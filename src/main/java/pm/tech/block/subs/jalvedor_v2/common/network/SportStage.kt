/*
 * Models a sport stage as either one of the known stages or the raw server text when it matches
 * none.
 */
package pm.tech.block.subs.jalvedor_v2.common.network

import kotlinx.serialization.Serializable

@Serializable(with = SportStageSerializer::class)
sealed interface SportStage {

    data class Parsed(val value: KnownStage) : SportStage {

        enum class KnownStage(val serverName: String) {
            Live(serverName = "live"),
            Prematch(serverName = "prematch");

            companion object {

                /**
                 * Case-sensitive linear search that returns null, not an error, for unmatched
                 * names.
                 */
                fun fromServerName(serverName: String): KnownStage? {
                    return entries.find { it.serverName == serverName }
                }

            }

        }

    }

    data class Unknown(val rawValue: String) : SportStage

    companion object

}
