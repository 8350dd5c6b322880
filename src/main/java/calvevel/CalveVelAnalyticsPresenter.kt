/*
 * While the lifecycle is started, watches the bonus picker's actions and tracks promo code focus
 * changes as sign-up form events. Gaining focus sends an input-focused event and losing it sends
 * an input-blur event, both for the PROMO_CODE field.
 */
package calvevel

import analytics.Analytics
import app.event.RegistrationEvent
import app.selvara.startStop
import events.callbackFlow
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle

/** Reports the promo code field's focus in the bonus selector as sign-up form events. */
internal class CalveVelAnalyticsPresenter(
    private val view: BonusPickerContract,
    private val analytics: Analytics,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            // The safe cast yields null for every other action, so mapNotNull drops them and only
            // focus changes are tracked.
            collect(view.callbackFlow.mapNotNull { action ->
                (action as? BonusPickerContract.Action.PromoCodeFocusChanged)?.let {
                    if (it.isFocused) {
                        RegistrationEvent.RegistrationFormInputFocused(RegistrationEvent.RegistrationField.PROMO_CODE)
                    } else {
                        RegistrationEvent.RegistrationFormInputBlur(RegistrationEvent.RegistrationField.PROMO_CODE)
                    }
                }
            }) { analytics.track(it) }
        }
    }
}
