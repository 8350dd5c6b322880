/*
 * Wraps a share code string as an inline value that is both serializable and parcelable.
 */
package pm.tech.block.subs.bet_history.base.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@JvmInline
value class BetShareCodeRequestBody(
    val value: String,
): Parcelable
