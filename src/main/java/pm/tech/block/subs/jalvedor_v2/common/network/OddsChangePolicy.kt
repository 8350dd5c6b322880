/*
 * Models the odds change a bet accepts. Parsed holds one of the known ChangeKind values, and
 * Unknown keeps any other server string unchanged. Each variant compares and hashes by its single
 * property, and the companion hands out OddsChangePolicySerializer as this interface's serializer.
 */
package pm.tech.block.subs.jalvedor_v2.common.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

sealed interface OddsChangePolicy {
    class Parsed(
        val value: ChangeKind,
    ) : OddsChangePolicy {
        /**
         * The odds change a placed bet accepts, as the bet endpoint takes it.
         */
        @Serializable
        enum class Values {
            Any,
            Rise,
            None,
        }

        /**
         * For all three constants the server name matches the constant's own name.
         */
        enum class ChangeKind(
            val serverName: String,
        ) {
            Any(serverName = "Any"),
            Rise(serverName = "Rise"),
            None(serverName = "None"),

            ;

            companion object {
                /**
                 * Scans the kinds in declaration order for an exact, case-sensitive match. For
                 * example, "Rise" gives Rise, while "rise" or an empty string gives null.
                 */
                fun findByServerName(serverName: String): ChangeKind? =
                    values()
                        .firstOrNull { kind ->
                            kind.serverName == serverName
                        }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Parsed) return false

            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int = value.hashCode()

        override fun toString(): String = "Parsed(value=$value)"
    }

    class Unknown(
        val rawValue: String,
    ) : OddsChangePolicy {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Unknown) return false

            if (rawValue != other.rawValue) return false

            return true
        }

        override fun hashCode(): Int = rawValue.hashCode()

        override fun toString(): String = "Unknown(rawValue=$rawValue)"
    }

    companion object {
        fun serializer(): KSerializer<OddsChangePolicy> = OddsChangePolicySerializer
    }
}
