/*
 * Holds three fixed Dp sizes, built once when the class loads: large from 56, and medium and small
 * from 24.
 */
package countdown.header;

public abstract class SizeTokens {
    private static final float spacingLarge = androidx.compose.ui.unit.DpKt.getDp(56);
    private static final float spacingMedium;
    private static final float spacingSmall;

    static {
        // Because this one size feeds both spacingSmall and spacingMedium, the two always hold
        // equal values.
        float size = 24;
        spacingSmall = androidx.compose.ui.unit.DpKt.getDp(size);
        spacingMedium = androidx.compose.ui.unit.DpKt.getDp(size);
    }

    public static final float getSpacingLarge() {
        return spacingLarge;
    }

    public static final float getSpacingMedium() {
        return spacingMedium;
    }

    public static final float getSpacingSmall() {
        return spacingSmall;
    }
}
