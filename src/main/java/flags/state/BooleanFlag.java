/*
 * Boolean flag with one singleton per value and Enabled pointing at the true one. Neither class
 * overrides equals, so comparison is by identity, which the private constructors tie to the two
 * INSTANCE objects.
 */
package flags.state;

public interface BooleanFlag {

    /** The flag set (a block that takes part in pull-to-refresh). */
    BooleanFlag Enabled = TrueFlag.INSTANCE;

    /**
     * Unlike the true flag, this one has no shortcut constant on the interface and is reached
     * through FalseFlag.INSTANCE.
     */
    public final class FalseFlag implements BooleanFlag {

        public static final FalseFlag INSTANCE = new FalseFlag();

        private static final boolean value = false;

        private FalseFlag() {}

        @Override
        public boolean getValue() {
            return value;
        }
    }

    public final class TrueFlag implements BooleanFlag {

        public static final TrueFlag INSTANCE = new TrueFlag();

        private static final boolean value = true;

        private TrueFlag() {}

        @Override
        public boolean getValue() {
            return value;
        }
    }

    boolean getValue();
}
