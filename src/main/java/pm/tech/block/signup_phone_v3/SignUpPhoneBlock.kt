/*
 * Sends analytics for a phone sign-up screen and its feature. While the lifecycle is started, view
 * events and feature effects are each mapped to registration events and passed to analytics.track.
 * Events mapped to null are dropped. The optional sessionId is sent as nnBonus on both the submit
 * and success events.
 */
package pm.tech.block.signup_phone_v3

import analytics.Analytics
import flags.state.LifecycleBinder
import errormapping.AnalyticsErrorMapper
import app.event.RegistrationEvent
import store.labels
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.selvara.startStop
import pm.tech.block.signup_phone_v3.SignUpPhoneV3Contract.SignUpEvent
import viewflow.events

class SignUpPhoneBlock(
    private val sessionId: String? = null,
    private val feature: SignUpPhoneContract,
    private val view: SignUpPhoneV3Contract,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper
) : LifecycleBinder {

    /**
     * The inherited attach runs first, then the two analytics collectors are registered to run
     * between start and stop.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        // Reports view events and feature results to analytics while started.
        lifecycle.startStop {
            // mapNotNull discards null results, so agreement link clicks, bonus clicks and
            // password or phone edits send nothing. The when has no else branch, so a new
            // SignUpEvent subtype will not compile until it gets a branch here.
            collect(view.events().mapNotNull { value ->
                when (value) {
                    // A login click is reported as RegistrationOpened.
                    SignUpEvent.LoginClicked -> RegistrationEvent.RegistrationOpened
                    SignUpEvent.AgreementLinkClicked -> null
                    is SignUpEvent.AgreementAccepted -> RegistrationEvent.RegistrationFormCheckboxClick(
                        name = RegistrationEvent.RegistrationFormCheckboxClick.CheckboxName.PLAYER_AGREE,
                        checked = value.accepted
                    )

                    // Submit uses a fixed regType string, and nnBonus is null when the block was
                    // created without a sessionId.
                    SignUpEvent.SignUpClicked -> RegistrationEvent.RegistrationSubmitClick(
                        regType = "NATIVE_FULLREGISTRATIONBYPHONE",
                        nnBonus = sessionId
                    )

                    SignUpEvent.BonusClicked -> null
                    is SignUpEvent.PasswordFocusChanged -> when (value.isFocused) {
                        // isFocused false reports a blur and true reports a focus event, so each
                        // focus change sends exactly one event. The phone field below follows the
                        // same split.
                        false -> RegistrationEvent.RegistrationFormInputBlur(
                            field = RegistrationEvent.RegistrationField.PASSWORD
                        )
                        true -> RegistrationEvent.RegistrationFormInputFocused(
                            field = RegistrationEvent.RegistrationField.PASSWORD
                        )
                    }
                    is SignUpEvent.PhoneFocusChanged -> when (value.isFocused) {
                        false -> RegistrationEvent.RegistrationFormInputBlur(
                            field = RegistrationEvent.RegistrationField.PHONE
                        )
                        true -> RegistrationEvent.RegistrationFormInputFocused(
                            field = RegistrationEvent.RegistrationField.PHONE
                        )
                    }

                    is SignUpEvent.PasswordChanged -> null
                    is SignUpEvent.PhoneChanged -> null
                }
            }) { event ->
                analytics.track(event)
            }
            // Success carries the userId plus the same regType and nnBonus as the submit event.
            collect(feature.labels().mapNotNull { value ->
                when (value) {
                    is SignUpPhoneContract.Effect.UserSignedUp -> RegistrationEvent.RegistrationSuccess(
                        userId = value.userId,
                        regType = "NATIVE_FULLREGISTRATIONBYPHONE",
                        nnBonus = sessionId
                    )
                    is SignUpPhoneContract.Effect.UserSignUpError -> {
                        // When the mapper returns null, the error is dropped by mapNotNull, so not
                        // every sign-up failure reaches analytics.
                        analyticsErrorMapper.map(
                            value.analyticsPayload
                        )?.let { error ->
                            RegistrationEvent.RegistrationError(error)
                        }
                    }
                }
            }) { event ->
                analytics.track(event)
            }
        }
    }
}
