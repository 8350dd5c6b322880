/*
 * Turns phone sign-up screen interactions and sign-up outcomes into analytics events. Inside
 * lifecycle.startStop two flows are collected: view callbacks mapped to registration events, and
 * feature results mapped to success or error events. Each non-null event goes to analytics.track,
 * and anything without an analytics counterpart is dropped first. sourceScreen, which may be null,
 * is attached to submit and success events.
 */
package pm.tech.block.signup_phone_v4

import analytics.Analytics
import app.event.RegistrationEvent
import flags.state.LifecycleBinder
import errormapper.AnalyticsErrorMapper
import app.feature.state.toFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.selvara.startStop
import pm.tech.block.signup_phone_v4.SignUpPhoneContract.SignUpPhoneEvent
import app.header.content.callbackFlow

class PhoneSignupPresenter(
    private val sourceScreen: String? = null,
    private val feature: SignUpPhoneFeature,
    private val view: SignUpPhoneContract,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            // The lambda parameter named view shadows the view field; bonus, text field and
            // agreement-section events map to null and are removed by filterNotNull.
            view.callbackFlow().map { view ->
                when (view) {
                    is SignUpPhoneEvent.AgreementAccepted -> {
                        // Records the player-agreement checkbox together with its new checked
                        // state.
                        RegistrationEvent.RegistrationFormCheckboxClick(
                            RegistrationEvent.RegistrationFormCheckboxClick.CheckboxName.PLAYER_AGREE,
                            view.accepted
                        )
                    }

                    // Uses the same registration type string as the success event, so submit and
                    // success events are reported under one flow name.
                    SignUpPhoneEvent.SignUpClicked -> RegistrationEvent.RegistrationSubmitClick("NATIVE_FULLREGISTRATIONBYPHONE", sourceScreen)

                    is SignUpPhoneEvent.LoginClickableSectionClicked -> RegistrationEvent.RegistrationOpened
                    is SignUpPhoneEvent.BonusClicked -> null
                    is SignUpPhoneEvent.OnTextFieldChanged -> null
                    is SignUpPhoneEvent.AgreementClickableSectionClicked -> null
                }
            }
                .filterNotNull()
                .collectIn { analytics.track(it) }

            feature.toFlow()
                .mapNotNull { event ->
                    when (event) {
                        is SignUpPhoneFeature.SignUpResult.UserSignedUp -> {
                            RegistrationEvent.RegistrationSuccess(event.userId, "NATIVE_FULLREGISTRATIONBYPHONE", sourceScreen)
                        }

                        is SignUpPhoneFeature.SignUpResult.UserSignUpError -> {
                            // A null result from the mapper makes mapNotNull drop the error, so
                            // only mapped errors are tracked as RegistrationError.
                            analyticsErrorMapper.map(event.analyticsPayload)
                                ?.let(RegistrationEvent::RegistrationError)
                        }
                    }
                }
                .collectIn { analytics.track(it) }
        }
    }
}
