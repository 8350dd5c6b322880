/*
 * Writes a block type to a Parcel as one Int that combines a per-kind tag with the block's index
 * through ParcelCodec, and reads it back by the same tags.
 */
package pm.tech.core.sdui

import android.os.Parcel
import sdui.ParcelCodec

object BlockKeyParceler {

    fun BlockType.write(
        parcel: Parcel,
        flags: Int
    ) {
        // The tag marks the block kind, the index is packed alongside it.
        val code = when (this) {
            is BlockType.HeaderItemKey -> ParcelCodec.encode(0, index)
            is BlockType.FooterItemKey -> ParcelCodec.encode(1 shl 30, index)
            is BlockType.BodyItemKey -> ParcelCodec.encode(1 shl 31, index)
        }
        parcel.writeInt(code)
    }

    fun read(parcel: Parcel): BlockType {
        val raw = parcel.readInt()
        // The tags here must match those in write; an Int whose tag matches none fails with
        // IllegalArgumentException rather than falling back to a default kind.
        return when (ParcelCodec.tag(raw)) {
            0 -> BlockType.HeaderItemKey(ParcelCodec.index(raw))
            1 shl 30 -> BlockType.FooterItemKey(ParcelCodec.index(raw))
            1 shl 31 -> BlockType.BodyItemKey(ParcelCodec.index(raw))
            else -> throw IllegalArgumentException("Unknown block type")
        }
    }
}
