package scroll.fling;

public enum ScrollOrientation {
    Vertical,
    Horizontal;

    /**
     * Built once from values() when the class initializes.
     */
    private static final b9.a_2 ENTRIES = b9.b_2.a(values());
}
