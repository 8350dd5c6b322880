package pm.tech.block.games_regular.discovery

import android.os.Parcel
import android.os.Parcelable

/**
 * The constructor is private, so instances come only from the factories below and CREATOR.
 */
class TorroTia private constructor(val name: String?, val path: String?) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Name is written before path; CREATOR must read in the same order or the two values swap.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.path)
    }

    companion object {

        fun liveCasino(): TorroTia = TorroTia("live-casino", "/")

        fun pmCasino(): TorroTia = TorroTia("pm-casino", "/")

        /** The slots casino, which the site addresses as "slots". */
        fun slotsService(): TorroTia = pmCasino()

        @JvmField
        val CREATOR = object : Parcelable.Creator<TorroTia> {
            override fun createFromParcel(source: Parcel): TorroTia =
                TorroTia(source.readString(), source.readString())

            override fun newArray(size: Int): Array<TorroTia?> = arrayOfNulls(size)
        }

        fun create(name: String, path: String): TorroTia =
            TorroTia(name, path)

        /**
         * A service a page redirects to: its id and the module (path) inside it, either may be absent.
         */
        @JvmName("createForModule")
        fun create(serviceId: String?, moduleId: String?): TorroTia =
            TorroTia(serviceId, moduleId)
    }

}
