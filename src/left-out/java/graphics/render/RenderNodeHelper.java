/*
 * Clears a RenderNode's render effect; the c1_2 argument is never read, and null is always passed
 * to setRenderEffect.
 */
package graphics.render;

import android.graphics.RenderNode;
import t0.c1_2;

public final class RenderNodeHelper {
    public static final RenderNodeHelper INSTANCE = new RenderNodeHelper();

    private RenderNodeHelper() {
    }

    public final void setRenderEffect(RenderNode node, c1_2 _eToClear) {
        node.setRenderEffect(null);
    }
}
