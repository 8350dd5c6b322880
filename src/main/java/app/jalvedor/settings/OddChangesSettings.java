/*
 * Reads and writes the automatic odd-changes flag and exposes its changes as a Flow.
 */
package app.jalvedor.settings;

import kotlinx.coroutines.flow.Flow;

public interface OddChangesSettings {
    boolean isAutomaticOddChangesEnabled();

    void setAutomaticOddChangesEnabled(boolean enabled);

    Flow<Boolean> getStateFlow();
}
