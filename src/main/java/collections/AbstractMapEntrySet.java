/*
 * Base entry set that narrows contains and remove to non-null Map.Entry arguments before handing
 * them to the subclass's matchesEntry and removeMatchingEntry.
 */
package collections;

import java.util.Map;

import kotlin.collections.AbstractMutableSet;

public abstract class AbstractMapEntrySet extends AbstractMutableSet {

    /**
     * Reached through containsEntry only after the type and null checks pass.
     */
    public abstract boolean matchesEntry(Map.Entry entry);

    public abstract boolean removeMatchingEntry(Map.Entry entry);

    @Override
    public final boolean contains(Object obj) {
        // Any non-entry, including null, yields false rather than a ClassCastException.
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        return containsEntry((Map.Entry) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        return removeEntry((Map.Entry) obj);
    }

    public final boolean containsEntry(Map.Entry element) {
        if (element == null) {
            return false;
        }
        return matchesEntry(element);
    }

    public final boolean removeEntry(Map.Entry element) {
        if (element == null) {
            return false;
        }
        return removeMatchingEntry(element);
    }
}
