/*
 * Carries the identifiers of one block appearance (screen, layout index, block type, appearance
 * index and section index) through an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order: a string, an int, the block type, then two ints.
 */
package pm.tech.core.navigation

import android.os.Parcel
import android.os.Parcelable
import pm.tech.core.sdui.BlockKeyParceler
import pm.tech.core.sdui.BlockType

data class AppearanceArgs(
    val screenId: String,
    val layoutIndex: Int,
    val blockType: BlockType,
    val appearanceIndex: Int,
    val sectionIndex: Int,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screenId)
        dest.writeInt(layoutIndex)
        // The block type is written through BlockKeyParceler's extension and read back with
        // BlockKeyParceler.read, so the two must stay paired and in this position.
        with(BlockKeyParceler) { blockType.write(dest, flags) }
        dest.writeInt(appearanceIndex)
        dest.writeInt(sectionIndex)
    }

    companion object CREATOR : Parcelable.Creator<AppearanceArgs> {

        override fun createFromParcel(parcel: Parcel) = parcel.run {
            AppearanceArgs(
                screenId = parcel.readString()!!,
                layoutIndex = parcel.readInt(),
                blockType = BlockKeyParceler.read(this),
                appearanceIndex = parcel.readInt(),
                sectionIndex = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<AppearanceArgs?> {
            return arrayOfNulls(size)
        }
    }
}
