/*
 * Models AbaButton as a sealed hierarchy: Executable cases carry an action id, NonExecutable cases
 * are stateless objects. Every case is Parcelable, with Other and GoBack writing their own parcels
 * and Deposit and Refresh relying on @Parcelize, while the companion supplies AbaButtonSerializer
 * for kotlinx.serialization.
 */
package pm.tech.block.games_regular.discovery.beans.event

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import pm.tech.block.games_regular.discovery.utils.serializer.AbaButtonSerializer

sealed class AbaButton : Parcelable {
    sealed class Executable(open val id: String) : AbaButton() {
        /**
         * Just the id, so GoBack's action is "back-click" and Other reports whatever id it was
         * built with.
         */
        val actionName: String get() = id

        data class Other(override val id: String) : Executable(id), Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
            }

            companion object CREATOR : Parcelable.Creator<Other> {
                override fun createFromParcel(parcel: Parcel): Other {
                    // Reads back the one string writeToParcel wrote; the !! throws if that slot
                    // held null.
                    return Other(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Other?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data object GoBack : Parcelable, Executable("back-click") {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The object has no state, so this int is only a placeholder; createFromParcel
                // reads it back to keep the parcel position in step.
                dest.writeInt(1)
            }

            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<GoBack> {
                override fun createFromParcel(parcel: Parcel): GoBack {
                    parcel.readInt()
                    return GoBack
                }

                override fun newArray(size: Int): Array<GoBack?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    sealed class NonExecutable : AbaButton() {
        @Parcelize
        data object Deposit : Parcelable, NonExecutable()

        @Parcelize
        data object Refresh : Parcelable, NonExecutable()
    }

    companion object {
        fun serializer(): KSerializer<AbaButton> = AbaButtonSerializer()
    }
}
