/*
 * Turns clicks in the account section view into analytics events. Each ItemClicked action is
 * mapped to a MyAccountClick value, and ids with no matching value give null, which mapNotNull
 * drops. The remaining values are wrapped in AccountEvent.MyAccountEvent and passed to
 * Analytics.track inside the lifecycle's startStop block.
 */
package pm.tech.block.account_section

import analytics.Analytics
import flags.state.LifecycleBinder
import app.event.AccountEvent
import app.event.AccountEvent.MyAccountEvent.MyAccountClick
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.account_section.beans.AccountSectionMenuItemId
import app.selvara.startStop
import app.header.content.callbackFlow

internal class AccountSectionEventBinder(
    private val view: AccountSectionView,
    private val analytics: Analytics,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            collect(
                view.callbackFlow().mapNotNull { value ->
                    // Only menu items with an analytics counterpart are reported
                    val event: MyAccountClick? =
                        when (value) {
                            is AccountSectionView.ViewAction.ItemClicked -> when (value.id) {
                                AccountSectionMenuItemId.PERSONAL_DATA_ID -> MyAccountClick.PERSONAL_DATA_CLICK
                                AccountSectionMenuItemId.PAYMENT_HISTORY_ID -> MyAccountClick.PAYMENT_HISTORY_CLICK
                                AccountSectionMenuItemId.SPECIAL_OFFER_ID -> MyAccountClick.SPECIAL_OFFER_CLICK
                                AccountSectionMenuItemId.LOGOUT_ID -> MyAccountClick.LOGOUT_CLICK

                                // OTHER and the two toggle ids give null, so no event is tracked
                                // for them. The when is used as a value and has no else branch, so
                                // every AccountSectionMenuItemId must be handled here, and a new
                                // id will not compile until it is mapped.
                                AccountSectionMenuItemId.OTHER -> null
                                AccountSectionMenuItemId.ACCEPT_ODD_CHANGES_ID -> null
                                AccountSectionMenuItemId.ACCEPT_CASHOUT_CHANGES_ID -> null
                            }
                        }
                    // Example: PAYMENT_HISTORY_ID becomes MyAccountEvent(PAYMENT_HISTORY_CLICK),
                    // while ACCEPT_ODD_CHANGES_ID gives null here and is never tracked.
                    event?.let { AccountEvent.MyAccountEvent(it) }
                }
            ) { analytics.track(it) }
        }
    }
}
