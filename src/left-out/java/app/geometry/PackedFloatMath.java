package app.geometry;

import j1.b_2;

public abstract class PackedFloatMath {

    // Packs x into the high 32 bits and y into the low 32 bits.
    public static final long packFloats(float x, float y) {
        // Masking y to 32 bits stops its sign extension from overwriting x's bits.
        return EventsFeature.pack(((Float.floatToRawIntBits(x) & 4294967295L) << 32) | (Float.floatToRawIntBits(y) & 4294967295L));
    }

    // Interpolates both packed components independently.
    public static final long lerpPacked(long start, long stop, float fraction) {
        // Only the low word is masked, so a negative y cannot spill into x's half.
        return EventsFeature.pack(((long) Float.floatToRawIntBits(b_2.b(Float.intBitsToFloat((int) (start >> 32)), Float.intBitsToFloat((int) (stop >> 32)), fraction)) << 32) | (Float.floatToRawIntBits(b_2.b(Float.intBitsToFloat((int) (start & 4294967295L)), Float.intBitsToFloat((int) (stop & 4294967295L)), fraction)) & 4294967295L));
    }
}
