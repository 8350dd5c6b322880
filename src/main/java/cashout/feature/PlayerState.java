/*
 * Defines a player feature's command and state types on top of the generic Feature interface, with
 * Object as its third type argument. Idle is the one state shown, and Pause, Reset, Resume and
 * Start are the commands. Each is a stateless singleton whose equals, hashCode and toString depend
 * only on its class.
 */
package cashout.feature;

import app.feature.state.Feature;

public interface PlayerState extends Feature<PlayerState.Command, PlayerState.State, Object> {

    interface State {
        final class Idle implements State {
            /**
             * The private constructor makes INSTANCE the only Idle object, so comparing with == or
             * with equals gives the same answer.
             */
            public static final State.Idle INSTANCE = new State.Idle();

            private Idle() {
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                // The instanceof check also returns false for null.
                if (!(other instanceof State.Idle)) {
                    return false;
                }
                return true;
            }

            /**
             * Every Idle hashes to this fixed constant, which keeps hashCode consistent with
             * type-based equality.
             */
            @Override
            public int hashCode() {
                return -520059743;
            }

            /**
             * toString gives the bare class name, Idle, since the class has no fields to show.
             */
            @Override
            public String toString() {
                return "Idle";
            }
        }
    }

    interface Command {
        /**
         * Pause, like the other commands below, carries no payload, so sending it conveys only its
         * type.
         */
        final class Pause implements Command {
            public static final Command.Pause INSTANCE = new Command.Pause();

            private Pause() {
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Command.Pause)) {
                    return false;
                }
                return true;
            }

            /**
             * A fixed per-class constant; the four commands use distinct values here.
             */
            @Override
            public int hashCode() {
                return 952336756;
            }

            @Override
            public String toString() {
                return "Pause";
            }
        }

        /**
         * Reset follows the same singleton pattern as Pause and differs only in its hash constant
         * and its name.
         */
        final class Reset implements Command {
            public static final Command.Reset INSTANCE = new Command.Reset();

            private Reset() {
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Command.Reset)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return 954300621;
            }

            @Override
            public String toString() {
                return "Reset";
            }
        }

        /**
         * Resume is a singleton command and is equal only to itself, since no other instance can
         * be built.
         */
        final class Resume implements Command {
            public static final Command.Resume INSTANCE = new Command.Resume();

            private Resume() {
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Command.Resume)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return -481436561;
            }

            @Override
            public String toString() {
                return "Resume";
            }
        }

        /**
         * Start completes the command set; its toString returns Start and its hash is its own
         * fixed constant.
         */
        final class Start implements Command {
            public static final Command.Start INSTANCE = new Command.Start();

            private Start() {
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Command.Start)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return 955654112;
            }

            @Override
            public String toString() {
                return "Start";
            }
        }
    }
}
