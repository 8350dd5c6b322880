/*
 * Singleton reading the scaled horizontal and vertical scroll factors from an Android
 * ViewConfiguration. ViewConfigurationScrollInput negates them and uses them only above API 26.
 */
package scroll.fling;

import android.view.ViewConfiguration;

final class ScrollFactors {
    public static final ScrollFactors INSTANCE = new ScrollFactors();

    private ScrollFactors() {
    }

    public final float horizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public final float verticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }
}
