package app.jalvedor.outcome;

public enum ViewType {
    SPORT_VIEW,
    EVENT_VIEW,
    TOP_WIDGET;


    /**
     * entries is built from values(), so it follows declaration order.
     */
    private static final b9.a_2 entries = b9.b_2.a(values());
}
