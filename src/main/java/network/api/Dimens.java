/*
 * Holds a single 48 dp size, computed once and returned by getSize.
 */
package network.api;

import androidx.compose.ui.unit.DpKt;

public abstract class Dimens {
    private static final float size = DpKt.getDp(48);

    public static final float getSize() {
        return size;
    }
}
