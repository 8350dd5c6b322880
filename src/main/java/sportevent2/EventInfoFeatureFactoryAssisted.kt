package sportevent2

import header.Host2HeaderEmitter
import pm.tech.core.sdui.config.action.BehaviorConfig

/** Builds the event info's store factory: the page's header goes to [Host2HeaderEmitter], the league link opens by the given action. */
internal fun interface EventInfoFeatureFactoryAssisted {
    fun create(host2HeaderEmitter: Host2HeaderEmitter, openTournamentAction: BehaviorConfig): SportEventInfoProvider
}
