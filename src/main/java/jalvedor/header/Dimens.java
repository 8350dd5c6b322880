/*
 * Holds one minimum size: 56, converted once through DpKt.getDp when the class loads.
 */
package jalvedor.header;

import androidx.compose.ui.unit.DpKt;

public abstract class Dimens {
    private static final float minSize = DpKt.getDp(56);

    public static final float getMinSize() {
        return minSize;
    }
}
