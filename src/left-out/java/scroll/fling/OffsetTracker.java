/*
 * Feeds each packed offset, split into two floats, with its time into separate x and y trackers.
 * The getTotalOffset method packs both trackers' results, each queried with Float.MAX_VALUE.
 */
package scroll.fling;

final class OffsetTracker {
    private final G0.c_2 xTracker = new G0.c_2(true);
    private final G0.c_2 yTracker = new G0.c_2(true);

    public OffsetTracker() {
    }

    public final void addOffset(long time, long offset) {
        // The high 32 bits carry x's float bits and the masked low 32 bits carry y's.
        this.xTracker.a(time, Float.intBitsToFloat((int) (offset >> 32)));
        this.yTracker.a(time, Float.intBitsToFloat((int) (offset & 4294967295L)));
    }

    public final long getTotalOffset() {
        return h1.z_2.a(this.xTracker.d(Float.MAX_VALUE), this.yTracker.d(Float.MAX_VALUE));
    }
}
