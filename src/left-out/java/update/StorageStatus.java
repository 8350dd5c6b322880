package update;

import b9.b_2;

public enum StorageStatus {
    DEFAULT, NOT_ENOUGH_SPACE;
    /**
     * Built once from values() when the enum class initializes.
     */
    private static final b9.a_2 entries = b_2.a(values());
}
