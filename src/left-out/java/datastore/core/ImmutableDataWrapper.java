/*
 * Pairs a stored value with the hash code it had when wrapped, plus a version handed to
 * DataVersion, so later mutation can be detected.
 */
package datastore.core;

public final class ImmutableDataWrapper extends DataVersion {
    private final int hash;
    private final Object value;

    /**
     * Arguments are the value, its expected hash, then the version.
     */
    public ImmutableDataWrapper(Object obj, int i10, int i11) {
        super(i11, null);
        this.value = obj;
        this.hash = i10;
    }

    public final void verifyImmutable() {
        int i10;
        Object value = this.value;
        // A null value counts as hash 0; any hash change after wrapping makes this throw.
        if (value != null) {
            i10 = value.hashCode();
        } else {
            i10 = 0;
        }
        if (i10 != this.hash) {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.");
        }
    }

    public final Object getValue() {
        return this.value;
    }
}
