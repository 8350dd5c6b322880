/*
 * Two notification states, DELIVERED and OPENED, each holding a lowercase string that getValue
 * returns; entries builds the constant list once.
 */
package app.notification2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationStatus {
    DELIVERED("delivered"),
    OPENED("opened");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    NotificationStatus(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
