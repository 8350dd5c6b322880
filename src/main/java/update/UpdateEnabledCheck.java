package update;

public interface UpdateEnabledCheck {
    /**
     * Single boolean query, so a lambda can implement it.
     */
    boolean isEnabled();
}
