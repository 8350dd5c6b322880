/*
 * Trading event stage, serialized by name and also resolvable from an integer code.
 */
package pm.tech.block.subs.jalvedor_v2.common.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TradingEventStage(val code: Int) {
    @SerialName("prematch")
    Prematch(code = 1),

    @SerialName("live")
    Live(code = 2),

    Unknown(code = -1);

    companion object {
        /**
         * Null and unlisted codes both resolve to Unknown, since no entry's code is null; for
         * example, 2 gives Live.
         */
        fun fromCode(code: Int?) = when (code) {
            null -> entries.find { it.code == null } ?: Unknown

            else -> entries.find { it.code == code } ?: Unknown
        }
    }
}
