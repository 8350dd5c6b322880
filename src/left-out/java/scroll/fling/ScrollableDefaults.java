/*
 * Singleton holding composition helpers. The flingBehavior method keeps one DefaultFlingAction in
 * the composer and builds a new one only when the decay spec check or the empty-slot comparison
 * calls for it. The reverseIfRtl method flips the reverse flag except for right-to-left
 * non-vertical scrolling.
 */
package scroll.fling;

public final class ScrollableDefaults {
    public static final ScrollableDefaults INSTANCE = new ScrollableDefaults();

    private ScrollableDefaults() {
    }

    public final FlingAction flingBehavior(androidx.compose.runtime.l_2 composer, int changed) {
        // The same o_2.M() check guards both the opening call here and the closing T() call before
        // returning, so they are made as a pair or not at all.
        if (androidx.compose.runtime.o_2.M()) {
            androidx.compose.runtime.o_2.U(1107739818, changed, -1, "androidx.compose.foundation.gestures.ScrollableDefaults.flingBehavior (Scrollable.kt:536)");
        }

        u.y_2 decaySpec = t.y_2.b(composer, 0);
        boolean specChanged = composer.U(decaySpec);
        Object remembered = composer.g();
        // A new action is built and stored through L when composer.U reports the spec or when the
        // slot value equals l_2.a.a(). Otherwise the stored action is reused and cast back.
        if (specChanged || remembered == androidx.compose.runtime.l_2.a.a()) {
            DefaultFlingAction flingAction = new DefaultFlingAction(decaySpec, null, 2, null);
            composer.L(flingAction);
            remembered = flingAction;
        }

        DefaultFlingAction result = (DefaultFlingAction) remembered;
        if (androidx.compose.runtime.o_2.M()) {
            androidx.compose.runtime.o_2.T();
        }

        return result;
    }

    public final boolean reverseIfRtl(h1.t_2 layoutDirection, ScrollOrientation scrollOrientation, boolean reverse) {
        // Returns reverse unchanged only for Rtl with a horizontal orientation. For example, Ltr,
        // horizontal and false gives true, while Rtl, horizontal and false gives false.
        if (layoutDirection == h1.t_2.Rtl && scrollOrientation != ScrollOrientation.Vertical) {
            return reverse;
        }
        return !reverse;
    }
}
