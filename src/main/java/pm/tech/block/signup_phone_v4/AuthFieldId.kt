/*
 * Inline class wrapping a field id string; serializable and Parcelable.
 */
package pm.tech.block.signup_phone_v4

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
@JvmInline
value class AuthFieldId(val value: String) : Parcelable
