// Stand-ins for the in-app engagement service (the Iolite service that sends the app its catfish
// and push engagements): the service is not reachable here, so no engagement is ever shown.
package stubs.engagement

import app.engagement.iolite.CatfishEngagementManager
import cancellation.Cancellable
import cancellation.Consumer
import engagement.iolite.push.Engagement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

class CatfishEngagementStandIn : CatfishEngagementManager {
    override val messages: Flow<CatfishEngagementManager.Engagement> = emptyFlow()

    override fun getEngagement(): CatfishEngagementManager.Engagement? = null

    override fun accept(value: CatfishEngagementManager.EngagementEvent?) {}
}

class PushEngagementStandIn : Engagement {
    override val schedule: StateFlow<Engagement.EngagementState> =
        MutableStateFlow(Engagement.EngagementState.Hide)

    override val state: Engagement.EngagementState get() = schedule.value

    override fun accept(intent: Engagement.EngagementAction) {}

    override fun subscribe(consumer: Consumer<Engagement.EngagementState>): Cancellable {
        consumer.accept(state)
        return Cancellable.create {}
    }

    override fun observe(consumer: Consumer<Nothing>): Cancellable = Cancellable.create {}

    override fun start() {}

    override fun cancel() {}
}
