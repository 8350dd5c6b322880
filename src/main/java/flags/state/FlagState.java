/*
 * Active or inactive state as two singletons with fixed isActive results and no default constant.
 * Neither class overrides equals, so comparison is by identity.
 */
package flags.state;

public interface FlagState {

    public final class ActiveState implements FlagState {

        public static final ActiveState INSTANCE = new ActiveState();

        private static final boolean value = true;

        /**
         * Private constructor keeps INSTANCE the only active instance.
         */
        private ActiveState() {}

        @Override
        public boolean isActive() {
            return value;
        }
    }

    public final class InactiveState implements FlagState {

        public static final InactiveState INSTANCE = new InactiveState();

        private static final boolean value = false;

        private InactiveState() {}

        @Override
        public boolean isActive() {
            return value;
        }
    }

    boolean isActive();
}
