/*
 * Sends mapped events to the AppsFlyer SDK singleton and keeps its customer user id in sync.
 */
package analytics3

import android.content.Context
import com.appsflyer.AppsFlyerLib

class AppsFlyerTracker(
  private val context: Context
) : EventTracker {
  /**
   * Starts as a sentinel, so the first call, even with null, reaches the SDK.
   */
  private var customerUserId: String? = "unsetted"

  override fun setCustomerUserId(customerUserId: String?) {
    if (this.customerUserId != customerUserId) {
      this.customerUserId = customerUserId
      // Null is sent as an empty string.
      AppsFlyerLib.getInstance().setCustomerUserId(customerUserId ?: "")
    }
  }

  override fun logEvent(event: AppsFlyerEvent) {
    AppsFlyerLib.getInstance().logEvent(context, event.name, event.params)
  }
}
