/*
 * Creates a ScoreboardPoller configured with the given check-interval setting.
 */
package pm.tech.block.subs.bet_history.scoreboard_feature;

public interface ScoreboardFeature {
    ScoreboardPoller create(ScoreboardPoller.CheckIntervalConfig checkInterval);
}
