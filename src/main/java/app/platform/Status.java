/*
 * Exposes a state as a Flow and defines a two-value StatusValue enum, OPENED and CLOSED.
 */
package app.platform;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlinx.coroutines.flow.Flow;

public interface Status {
    Flow getState();

    enum StatusValue {
        OPENED, CLOSED;

        private static final EnumEntries<StatusValue> $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
