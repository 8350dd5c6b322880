/*
 * Wraps a notification identifier string so it can be passed through an Android Parcel.
 */
package pm.tech.block.account.notification_center

import android.os.Parcel
import android.os.Parcelable

data class NotificationId(val value: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes only the string, which createFromParcel reads back as the single value.
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationId> {
        override fun createFromParcel(parcel: Parcel): NotificationId {
            // Throws if the parcel holds null at this position.
            return NotificationId(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NotificationId?> {
            return arrayOfNulls(size)
        }
    }
}
