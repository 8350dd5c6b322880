/*
 * Defines padding that exposes only its bottom inset, plus a singleton companion holding one
 * shared Zero value, an all-zero PaddingValuesPxAbsolute; getZero always returns that object.
 */
package app.padding;

public interface PaddingValues {

    Companion COMPANION = Companion.INSTANCE;

    int getBottom();

    public static final class Companion {

        static final Companion INSTANCE;

        private static final PaddingValues Zero;

        static {
            Companion companion = new Companion();
            INSTANCE = companion;
            Zero = new PaddingValuesPxAbsolute(0, 0, 0, 0);
        }

        private Companion() {
        }

        public final PaddingValues getZero() {
            return Zero;
        }
    }

}
