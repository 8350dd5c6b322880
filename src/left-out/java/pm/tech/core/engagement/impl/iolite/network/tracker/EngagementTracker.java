package pm.tech.core.engagement.impl.iolite.network.tracker;

/**
 * Impressions and clicks are reported separately for the same id; only clicks carry an action.
 */
public interface EngagementTracker {
    Object trackClick(long id, EngagementClickedPayload.Action action, Z8.b_2 continuation);

    Object trackImpression(long id, Z8.b_2 continuation);
}
