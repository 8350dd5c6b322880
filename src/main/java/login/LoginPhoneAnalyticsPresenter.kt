/*
 * Turns login screen view events and feature side effects into analytics events and passes each
 * one to analytics.track. On attach, bindFlows runs inside the scope given by startStop and starts
 * two independent collections: one over the view's callback flow and one over the feature's effect
 * flow. In both, mapNotNull drops inputs that have no analytics meaning, so only mapped events
 * reach track.
 */
package login

import analytics.Analytics
import app.cache.analytics.AnalyticsErrorMapper
import app.event.LoginEvent
import app.feature.state.toFlow
import app.selvara.startStop
import app.selvara.LifecycleScope
import app.header.content.callbackFlow
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle

internal class LoginPhoneAnalyticsPresenter(
    private val feature: LoginContract,
    private val view: LoginView,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop { bindFlows() }
    }

    private fun LifecycleScope.bindFlows() {
        // Text edits map to null and are filtered out, so typing sends nothing. A focus change
        // becomes a click event when the field gains focus and a blur event when it loses it:
        // PhoneFocusChange with isFocused false gives LoginFormInputBlurEvent(PHONE).
        collect(
            view.callbackFlow<LoginView.LoginEvent>().mapNotNull { event ->
                when (event) {
                    is LoginView.LoginEvent.PhoneChanged, is LoginView.LoginEvent.PasswordChanged -> null
                    is LoginView.LoginEvent.PhoneFocusChange -> if (event.isFocused) {
                        LoginEvent.LoginFormInputClickEvent(LoginEvent.LoginField.PHONE)
                    } else {
                        LoginEvent.LoginFormInputBlurEvent(LoginEvent.LoginField.PHONE)
                    }

                    is LoginView.LoginEvent.PasswordFocusChange -> if (event.isFocused) {
                        LoginEvent.LoginFormInputClickEvent(LoginEvent.LoginField.PASSWORD)
                    } else {
                        LoginEvent.LoginFormInputBlurEvent(LoginEvent.LoginField.PASSWORD)
                    }

                    LoginView.LoginEvent.GoToSignUpClicked -> LoginEvent.LoginStarted
                    // Both form actions are tagged with LoginType.PHONE.
                    LoginView.LoginEvent.ForgotPasswordClicked -> LoginEvent.LoginForgotPasswordClickEvent(LoginEvent.LoginType.PHONE)
                    LoginView.LoginEvent.LogInClicked -> LoginEvent.LoginSubmitClickEvent(LoginEvent.LoginType.PHONE)
                }
            }
        ) {
            analytics.track(it)
        }

        // Navigation effects map to null and are skipped. A success carries the userId. An error
        // is tracked only when analyticsErrorMapper.map returns non-null for its payload; that
        // result is then wrapped through the LoginErrorEvent constructor reference.
        collect(
            feature.toFlow().mapNotNull { sideEffect ->
                when (sideEffect) {
                    LoginContract.Effect.GoToPasswordRecovery,
                    LoginContract.Effect.GoToSingUp,
                    -> null

                    is LoginContract.Effect.LoginSucceeded -> LoginEvent.LoginSuccessEvent(sideEffect.userId, LoginEvent.LoginType.PHONE)
                    is LoginContract.Effect.LoginError -> analyticsErrorMapper.map(sideEffect.analyticsPayload)
                        ?.let(LoginEvent::LoginErrorEvent)
                }
            }
        ) {
            analytics.track(it)
        }
    }
}
