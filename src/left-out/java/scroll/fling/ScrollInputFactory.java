/*
 * Builds a scroll input config from the Android ViewConfiguration for the context obtained from
 * the node via L0.l_2.a.
 */
package scroll.fling;

import android.content.Context;
import android.view.ViewConfiguration;

public abstract class ScrollInputFactory {
    public static final ScrollInputConfig createScrollInput(L0.h_2 node) {
        Context context = L0.l_2.a(node).getContext();
        return new ViewConfigurationScrollInput(ViewConfiguration.get(context));
    }
}
