package app.platform;

import entries.EntryList;
import entries.EntryLists;
import kotlinx.coroutines.flow.Flow;

public interface Status {
    Flow getState();

    enum StatusValue {
        OPENED, CLOSED;

        /**
         * Entry list of OPENED and CLOSED, built once at class load.
         */
        private static final EntryList $ENTRIES = EntryLists.of(values());
    }
}
