/*
 * Defines a feature contract whose intents and states are fixed singleton types: Logout is the one
 * intent, Loading and Idle are the two states, and the third type argument is left as Object. Each
 * singleton equals any instance of its own class, hashes to a fixed constant and prints its simple
 * name, so states and intents can be compared and logged by value.
 */
package app.logout;

import app.feature.state.Feature;

public interface SessionModel extends Feature<SessionModel.Intent, SessionModel.State, Object> {
    static interface State {

        static final class Loading implements State {

            /**
             * The only instance, since the constructor is private; Idle and Logout follow the same
             * pattern.
             */
            public static final Loading INSTANCE = new Loading();

            private Loading() {
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                // Equality is by class, so any Loading equals INSTANCE.
                if (!(o instanceof Loading)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // A fixed constant keeps the hash consistent with class-based equals.
                return -2108572265;
            }

            @Override
            public String toString() {
                return "Loading";
            }

        }

        static final class Idle implements State {

            public static final Idle INSTANCE = new Idle();

            private Idle() {
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Idle)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return 1407072601;
            }

            @Override
            public String toString() {
                return "Idle";
            }

        }

    }

    static interface Intent {

        static final class Logout implements Intent {

            public static final Logout INSTANCE = new Logout();

            private Logout() {
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Logout)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return -272524780;
            }

            @Override
            public String toString() {
                return "Logout";
            }

        }

    }

}
