/*
 * Defines the odd-changes settings feature with one payload-free action and an immutable state
 * holding whether automatic odd changes are on. The action is a singleton whose equality depends
 * only on its type.
 */
package app.jalvedor.settings;

import app.feature.state.Feature;

public interface OddChangesContract extends Feature<OddChangesContract.Action, OddChangesContract.State, Void> {

    public interface Action {

        public final class ChangeAutomaticOddChangesState implements Action {

            /**
             * Sole instance; the private constructor prevents others, so equality by reference
             * also holds.
             */
            public static final ChangeAutomaticOddChangesState INSTANCE = new ChangeAutomaticOddChangesState();

            private ChangeAutomaticOddChangesState() {
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof ChangeAutomaticOddChangesState;
            }

            public int hashCode() {
                // A fixed hash code stays consistent with equals, since every instance is equal.
                return -76688070;
            }

            public String toString() {
                return "ChangeAutomaticOddChangesState";
            }
        }
    }

    public final class State {
        private final boolean automaticOddChangesTurnedOn;

        /**
         * Returns a new State rather than changing this one, because the field is final.
         */
        public final State copy(boolean automaticOddChangesTurnedOn) {
            return new State(automaticOddChangesTurnedOn);
        }

        public State(boolean automaticOddChangesTurnedOn) {
            this.automaticOddChangesTurnedOn = automaticOddChangesTurnedOn;
        }

        public final boolean isAutomaticOddChangesTurnedOn() {
            return this.automaticOddChangesTurnedOn;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Equal exactly when the flags match, so State(true) equals State(true) but not
            // State(false).
            return (obj instanceof State) && this.automaticOddChangesTurnedOn == ((State) obj).automaticOddChangesTurnedOn;
        }

        public int hashCode() {
            return Boolean.hashCode(this.automaticOddChangesTurnedOn);
        }

        public String toString() {
            return "State(isAutomaticOddChangesTurnedOn=" + this.automaticOddChangesTurnedOn + ")";
        }
    }
}
