package analytics.attribution;

enum TrackingParam {
    GCID("gclid");

    /**
     * Built once from values(); all() returns this same instance on every call.
     */
    private static final b9.a_2 entries = b9.b_2.a(values());
    private final String value;

    TrackingParam(String value) {
        this.value = value;
    }

    public static b9.a_2 all() {
        return entries;
    }

    public final String getValue() {
        return this.value;
    }
}
