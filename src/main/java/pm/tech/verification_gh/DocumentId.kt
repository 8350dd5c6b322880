/*
 * Inline, serializable and parcelable wrapper around a document identifier string.
 */
package pm.tech.verification_gh

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
@Parcelize
value class DocumentId(val value: String) : Parcelable
