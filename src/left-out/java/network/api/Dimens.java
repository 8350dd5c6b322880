package network.api;

import unit.Dp;

public abstract class Dimens {
    /**
     * Computed once when the class loads, so every getSize call returns the same value.
     */
    private static final float size = Dp.n(48);

    public static final float getSize() {
        return size;
    }
}
