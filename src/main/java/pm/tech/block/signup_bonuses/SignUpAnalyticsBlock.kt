/*
 * Turns sign-up bonus view actions into analytics events while the lifecycle is started: the
 * view's callback flow is filtered down to registration events, which are passed to
 * analytics.track one at a time.
 */
package pm.tech.block.signup_bonuses

import analytics.Analytics
import flags.state.LifecycleBinder
import binding.startStop
import app.event.RegistrationEvent
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.signup_bonuses.SignUpBonusesContract.SignUpBonusesAction
import views.callbackFlow

class SignUpAnalyticsBlock(
    private val view: SignUpBonusesContract,
    private val analytics: Analytics,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        lifecycle.startStop {
            // mapNotNull drops every action mapped to null, so only real events reach the tracker;
            // each action is named in the when, so every one is explicitly either ignored or
            // turned into an event.
            callbackFlow(view).mapNotNull { value ->
                when (value) {
                    // Clicks and text changes produce no analytics event here.
                    SignUpBonusesAction.OnApplyBtnClick,
                    is SignUpBonusesAction.OnBonusSelectClick,
                    SignUpBonusesAction.OnClearBtnClick,
                    is SignUpBonusesAction.OnPromoCodeChange,
                    SignUpBonusesAction.OnTermAndConditionClick -> null

                    // Only losing focus on the promo code field is reported
                    is SignUpBonusesAction.PromoCodeFocusChanged ->
                        if (!value.isFocused) {
                            RegistrationEvent.RegistrationFormInputBlur(RegistrationEvent.RegistrationField.PROMO_CODE)
                        } else null
                }
            }.collectAction { event ->
                analytics.track(event)
            }
        }
    }
}
