/*
 * Entry yielded during mutable iteration. It keeps its own copy of the value and forwards each
 * change to the iterator that produced it.
 */
package collections;

import java.util.Map;

import markers.MappedMarker;

final class PersistentMapEntry extends MapEntry implements Map.Entry, MappedMarker {

    private final PersistentMapMutableIterator map;
    /**
     * getValue reads this field, and setRawValue changes it without notifying the iterator.
     */
    private Object value;

    public PersistentMapEntry(PersistentMapMutableIterator map, Object key, Object value) {
        super(key, value);
        this.map = map;
        this.value = value;
    }

    public void setRawValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    public Object setValue(Object newValue) {
        // The old value is read before the overwrite so that it can be returned, as
        // Map.Entry.setValue requires.
        Object value = getValue();
        setRawValue(newValue);
        this.map.setValue(getKey(), newValue);
        return value;
    }
}
