/*
 * Turns an Operation into a String. Operation has three constants, ADD_FIRST, ADD and DELETE, and
 * entries wraps values() as EnumEntries.
 */
package app.jalvedor.outcome;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface MenuFormatter {
    public String format(Operation operation);

    public enum Operation {
        ADD_FIRST,
        ADD,
        DELETE;

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }
}
