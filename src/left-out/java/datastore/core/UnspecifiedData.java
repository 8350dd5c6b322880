/*
 * Single shared DataVersion, built with -1 as its first argument.
 */
package datastore.core;

public final class UnspecifiedData extends DataVersion {
    public static final UnspecifiedData INSTANCE = new UnspecifiedData();

    private UnspecifiedData() {
        super(-1, null);
    }
}
