/*
 * Wraps one string in a Parcelable value so it can travel in Android bundles, with equality,
 * hashing and the parcel layout all built on that single string. The nested creator reads the
 * string back in the order writeToParcel wrote it.
 */
package pm.tech.core.utils.web_browser

import android.os.Parcel
import android.os.Parcelable

class WebBrowserId(
    private val id: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebBrowserId> = WebBrowserIdCreator()
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebBrowserId) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "WebBrowserId(id=$id)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    class WebBrowserIdCreator : Parcelable.Creator<WebBrowserId> {

        override fun newArray(size: Int): Array<WebBrowserId?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): WebBrowserId {
            // This expects the non-null string that writeToParcel stored, and a null read here
            // throws.
            return WebBrowserId(parcel.readString()!!)
        }
    }
}
