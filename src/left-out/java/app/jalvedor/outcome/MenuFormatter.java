package app.jalvedor.outcome;

public interface MenuFormatter {
    public String format(Operation operation);

    /**
     * ADD_FIRST is a separate case from ADD, so format must handle all three.
     */
    public enum Operation {
        ADD_FIRST,
        ADD,
        DELETE;

        private static final b9.a_2 entries = b9.b_2.a(values());
    }
}
