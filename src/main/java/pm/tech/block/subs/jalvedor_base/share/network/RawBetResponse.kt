/*
 * Wraps a raw bet response string so it can be serialized and passed in Android parcels.
 */
package pm.tech.block.subs.jalvedor_base.share.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
@JvmInline
value class RawBetResponse(
    val value: String
) : Parcelable
