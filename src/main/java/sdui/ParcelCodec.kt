package sdui

/**
 * Packs a two-bit tag (one of 0, 1 shl 30, 1 shl 31) and a non-negative index below 2^30 into one
 * Int, so a block key takes a single parcel slot.
 */
object ParcelCodec {

    private const val TAG_MASK = 3 shl 30
    private const val INDEX_MASK = (1 shl 30) - 1

    fun encode(tag: Int, index: Int): Int {
        require(index in 0..INDEX_MASK) { "Index out of range: $index" }
        return (tag and TAG_MASK) or index
    }

    fun tag(raw: Int): Int = raw and TAG_MASK

    fun index(raw: Int): Int = raw and INDEX_MASK
}
