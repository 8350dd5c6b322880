/*
 * Maps each analytics event. Only when the adapter yields a result does it refresh the customer
 * user id and then log the event.
 */
package analytics3

import analytics.EventAdapter
import app.account.AccountInfoManager
import app.event.AnalyticsEvent

class EventDispatcher(
  private val adapter: EventAdapter<AppsFlyerEvent>,
  private val tracker: EventTracker,
  private val accountInfoManager: AccountInfoManager
) : EventSink {

  override fun dispatch(event: AnalyticsEvent) {
    // The id is set before logging so the event carries the current account number.
    adapter.map(event)?.also { mapped ->
      val account = accountInfoManager.getAccountInfo()
      tracker.setCustomerUserId(account?.number)
      tracker.logEvent(mapped)
    }
  }
}
