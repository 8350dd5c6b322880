package flags.state;

/**
 * Two-state status with one shared singleton per state and Default pointing at the not-blocked
 * state. Each singleton returns a fixed value from isBlocked, equals any instance of its own
 * class, and has a constant hash code and a short name from toString.
 */
public interface BlockStatus {

    /** A block that does not hold the list's scrolling. */
    BlockStatus Default = NotBlockedStatus.INSTANCE;

    /**
     * Private constructor keeps INSTANCE the only instance.
     */
    public final class BlockedStatus implements BlockStatus {

        public static final BlockedStatus INSTANCE = new BlockedStatus();

        /**
         * Constant true, so every call to isBlocked on this state answers true.
         */
        private static final boolean value = true;

        private BlockedStatus() {}

        @Override
        public boolean isBlocked() {
            return value;
        }

        /**
         * Equality is by class, so it holds only against another BlockedStatus.
         */
        public boolean equals(Object other) {
            if (this == other) return true;
            return other instanceof BlockedStatus;
        }

        public int hashCode() {
            // A fixed constant, which keeps it consistent with the class-based equals.
            return 205161205;
        }

        public String toString() {
            return "Blocked";
        }
    }

    public final class NotBlockedStatus implements BlockStatus {

        public static final NotBlockedStatus INSTANCE = new NotBlockedStatus();

        /**
         * Constant false, so isBlocked on this state always answers false.
         */
        private static final boolean value = false;

        private NotBlockedStatus() {}

        @Override
        public boolean isBlocked() {
            return value;
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            return other instanceof NotBlockedStatus;
        }

        public int hashCode() {
            return 1967612400;
        }

        public String toString() {
            return "NotBlocked";
        }
    }

    /**
     * The only abstract member; true only for BlockedStatus.
     */
    boolean isBlocked();
}
