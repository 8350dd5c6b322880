/*
 * Exposes two velocity thresholds and a below-threshold check. The minimum is computed by h1.h_2.n
 * from 6 in its initializer, and the maximum from 1 in the static block. Both are set once when
 * the class loads.
 */
package scroll.fling;

public abstract class FlingThresholds {
    private static final float velocityThresholdMax;
    private static final float velocityThresholdMin = h1.h_2.n(6);

    private static final boolean isBelowThresholdInternal(float value) {
        // NaN fails every comparison, so Math.abs(NaN) < 0.5 is false and NaN needs its own test.
        // For example, -0.4 gives true and 0.5 gives false.
        return Float.isNaN(value) || Math.abs(value) < 0.5f;
    }

    public static final float velocityThresholdMax() {
        return velocityThresholdMax;
    }

    public static final float velocityThresholdMin() {
        return velocityThresholdMin;
    }

    public static final boolean isBelowThreshold(float value) {
        return isBelowThresholdInternal(value);
    }

    static {
        velocityThresholdMax = h1.h_2.n(1);
    }
}
