package pm.tech.block.subs.smartico_widget_feature

import kotlinx.serialization.Serializable

/**
 * The texts of the tournaments widget. Nothing reads their keys yet, so they are decoded as
 * empty objects (unknown keys are ignored).
 */
interface BaseTournamentsConfig {
    @Serializable
    class TournamentStatuses

    @Serializable
    class TournamentPrimaryButtons
}
