/*
 * Performs some action on a given LaunchActivity through a single method.
 */
package update;

import pm.tech.core.utils.update.LaunchActivity;

public interface LaunchActivityHandler {
    void handle(LaunchActivity launchActivity);
}
