/*
 * Search tabs are modelled as two singleton objects, SearchEventsTab and SearchHistoryTab, under
 * the SearchTab interface; SportsSearchFeature is an EventSink that receives those tabs.
 */
package pm.tech.block.sports_search;

import app.header.content.EventSink;

public interface SportsSearchFeature extends EventSink<SportsSearchFeature.SearchTab> {

    public interface SearchTab {

        public final class SearchEventsTab implements SearchTab {

            /**
             * This is the only instance, since the constructor is private.
             */
            public static final SearchEventsTab INSTANCE = new SearchEventsTab();

            private SearchEventsTab() {
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof SearchEventsTab)) {
                    return false;
                }
                // Reached for any other SearchEventsTab; with no fields to compare, every instance
                // is equal.
                return true;
            }

            @Override
            public int hashCode() {
                // A constant hash matches equals, so the tab works as a map key or set member.
                return -1627528714;
            }

            @Override
            public String toString() {
                // Display label: SearchEventsTab and LobbyEventsTab both print Events, but they
                // are different types and are never equal.
                return "Events";
            }
        }

        public final class SearchHistoryTab implements SearchTab {

            public static final SearchHistoryTab INSTANCE = new SearchHistoryTab();

            private SearchHistoryTab() {
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof SearchHistoryTab)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return -905314473;
            }

            @Override
            public String toString() {
                return "History";
            }
        }
    }
}
