/*
 * Clears a View's render effect by passing null; the c1_2 argument is never read.
 */
package graphics.render;

import android.view.View;
import t0.c1_2;

final class ViewRenderHelper {
    public static final ViewRenderHelper INSTANCE = new ViewRenderHelper();

    private ViewRenderHelper() {
    }

    public final void setRenderEffect(View view, c1_2 _eToClear) {
        view.setRenderEffect(null);
    }
}
