package app.platform;

import entries.EntryList;
import entries.EntryLists;
import flow.combine.Flow2;

public interface Status {
    Flow2 getState();

    enum StatusValue {
        OPENED, CLOSED;

        /**
         * Entry list of OPENED and CLOSED, built once at class load.
         */
        private static final EntryList $ENTRIES = EntryLists.of(values());
    }
}
