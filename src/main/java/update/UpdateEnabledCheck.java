package update;

import launch.LaunchDependencies;

public interface UpdateEnabledCheck extends LaunchDependencies {
    /**
     * Single boolean query, so a lambda can implement it.
     */
    boolean isEnabled();

    /**
     * The update flow is skipped while this check is enabled: LaunchActivity then starts its next
     * activity at once.
     */
    @Override
    default boolean shouldLaunchDirectly() {
        return isEnabled();
    }
}
