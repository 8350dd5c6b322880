/*
 * Trading status, serialized as lowercase names and resolvable from an integer code, with one
 * check grouping Suspended and Removed.
 */
package pm.tech.block.subs.jalvedor_v2.common.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TradingStatus(val code: Int) {
    @SerialName("unknown")
    Unknown(code = 0),

    @SerialName("opened")
    Opened(code = 1),

    @SerialName("suspended")
    Suspended(code = 2),

    @SerialName("removed")
    Removed(code = 3);

    val isSuspendedOrRemoved
        get() = this == Suspended || this == Removed

    companion object {
        /**
         * Unlisted codes fall back to Unknown, so 0 and 9 both give Unknown.
         */
        fun fromCode(code: Int) = entries.find { it.code == code } ?: Unknown
    }
}
