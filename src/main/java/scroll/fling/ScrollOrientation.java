/*
 * The two scroll axes, with ENTRIES built from values() as an EnumEntries list.
 */
package scroll.fling;

public enum ScrollOrientation {
    Vertical,
    Horizontal;

    private static final kotlin.enums.EnumEntries<ScrollOrientation> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
