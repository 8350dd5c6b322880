/*
 * A parcelable screen entry made of an id, optional Bundle extras and a uid. The uid defaults to a
 * random UUID, so two separately created Screens with the same id and extras are not equal.
 * Parceling writes and reads the uid, so a restored Screen keeps its identity.
 */
package pm.tech.core.navigation.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.component.param.bundlesEqual
import java.util.UUID

class Screen(
    val id: String,
    val extras: Bundle?,
    private val uid: String = UUID.randomUUID().toString(),
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Screen

        if (id != other.id) return false
        if (uid != other.uid) return false
        // Extras are compared with bundlesEqual rather than Bundle.equals.
        if (!bundlesEqual(extras, other.extras)) return false

        return true
    }

    /**
     * Only id and uid are hashed; extras are left out, so objects that equals accepts still get
     * the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uid.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // extras may be null; writeBundle and readBundle keep the null in the same slot.
        dest.writeBundle(extras)
        dest.writeString(uid)
    }

    companion object CREATOR : Parcelable.Creator<Screen> {

        override fun createFromParcel(parcel: Parcel): Screen = parcel.run {
            Screen(
                id = parcel.readString()!!,
                extras = parcel.readBundle(Screen::class.java.classLoader),
                uid = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Screen?> {
            return arrayOfNulls(size)
        }
    }
}
