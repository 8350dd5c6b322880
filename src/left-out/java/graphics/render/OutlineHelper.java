/*
 * Copies a T0_2 path into an Android Outline; only a Q_2 can be unwrapped through w(), and any
 * other subtype throws instead of leaving the outline unchanged.
 */
package graphics.render;

import android.graphics.Outline;
import t0.Q_2;
import t0.T0_2;

public final class OutlineHelper {
    public static final OutlineHelper INSTANCE = new OutlineHelper();

    private OutlineHelper() {
    }

    public final void setPath(Outline outline, T0_2 path) {
        if (!(path instanceof Q_2)) {
            throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
        }
        outline.setPath(((Q_2) path).w());
    }
}
