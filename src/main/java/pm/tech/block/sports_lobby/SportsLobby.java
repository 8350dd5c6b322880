/*
 * Lobby tabs are modelled as two singleton objects, LobbyEventsTab and LobbyLeaguesTab, under the
 * LobbyTab interface; SportsLobby itself is an EventSink that receives those tabs.
 */
package pm.tech.block.sports_lobby;

import app.header.content.EventSink;

public interface SportsLobby extends EventSink<SportsLobby.LobbyTab> {

    public interface LobbyTab {

        public final class LobbyEventsTab implements LobbyTab {

            /**
             * The private constructor makes this the only instance, so identity and equals agree.
             */
            public static final LobbyEventsTab INSTANCE = new LobbyEventsTab();

            private LobbyEventsTab() {
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof LobbyEventsTab)) {
                    return false;
                }
                // Any LobbyEventsTab counts as equal, since the class has no fields to compare.
                return true;
            }

            @Override
            public int hashCode() {
                // This is a fixed constant, which stays consistent with equals treating all
                // instances as one value.
                return -1802846915;
            }

            @Override
            public String toString() {
                return "Events";
            }
        }

        public final class LobbyLeaguesTab implements LobbyTab {

            public static final LobbyLeaguesTab INSTANCE = new LobbyLeaguesTab();

            private LobbyLeaguesTab() {
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof LobbyLeaguesTab)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // A constant hash, like the events tab's, means equal instances always hash alike.
                return 1373281408;
            }

            @Override
            public String toString() {
                return "Leagues";
            }
        }
    }
}
