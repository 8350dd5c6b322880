package jalvedor.header;

import h1.h_2;

public abstract class Dimens {
    /**
     * Computed once at class load and shared by every caller.
     */
    private static final float minSize = h_2.n(56);

    public static final float getMinSize() {
        return minSize;
    }
}
