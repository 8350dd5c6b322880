/*
 * Suspending calls that report a click with its action, or an impression, for an id.
 */
package pm.tech.core.engagement.impl.iolite.network.tracker;

import kotlin.coroutines.Continuation;

public interface EngagementTracker {
    Object trackClick(long id, EngagementClickedPayload.Action action, Continuation continuation);

    Object trackImpression(long id, Continuation continuation);
}
