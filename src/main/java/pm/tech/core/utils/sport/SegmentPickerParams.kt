/*
 * Moves picker items and the selected id through an Android Parcel using hand-written parceling.
 * The outer writer stores the item count, then each item's id and title, then selectedId. The
 * CREATOR reads them back in that same order, so a change on either side must be matched on the
 * other.
 */
package pm.tech.core.utils.sport

import android.os.Parcel
import android.os.Parcelable

data class SegmentPickerParams(
    val items: List<Item>,
    val selectedId: String
) : Parcelable {

    data class Item(
        val id: String,
        val title: String
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(title)
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            /**
             * The non-null assertions throw if a null string comes back for id or title.
             */
            override fun createFromParcel(parcel: Parcel) = Item(
                id = parcel.readString()!!,
                title = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Item>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix tells the reader how many items follow. For example, two items write 2
        // and then four strings.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(selectedId)
    }

    companion object CREATOR : Parcelable.Creator<SegmentPickerParams> {
        override fun createFromParcel(parcel: Parcel) = SegmentPickerParams(
            items = parcel.readInt().let { count ->
                ArrayList<Item>(count).apply {
                    // Reads each item straight from the shared parcel, which relies on
                    // Item.writeToParcel having written id and then title for every element.
                    repeat(count) { add(Item.createFromParcel(parcel)) }
                }
            },
            selectedId = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<SegmentPickerParams>(size)
    }
}
