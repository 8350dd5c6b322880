package app.cashier

import app.engagement.iolite.CatfishEngagementManager
import cancellation.Consumer
import kotlinx.coroutines.flow.Flow

/**
 * The catfish engagements as the app shows them: [messages] gives each engagement to show, and
 * the events of a shown one (button clicks, hide) come back through accept.
 */
interface CashierV2View : Consumer<CatfishEngagementManager.EngagementEvent?> {
    val messages: Flow<CatfishEngagementManager.Engagement>
}
