/*
 * Connects the login view to the LoginContract feature and turns the feature's state and effects
 * back into UI. Inside the startStop block, view events are mapped to UiEvents and installed into
 * the feature. Each state is rebuilt into a ViewState by buildViewState and rendered. Each effect
 * is handled as a toast or a navigation action. Separately, a lifecycle observer sends an empty
 * password to the feature on every resume.
 */
package login

import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.startStop
import app.header.content.callbackFlow
import app.input.field.FieldEditState
import app.input.field.InputFieldAdapter
import app.navigation2.EffectDispatcher
import app.text.toTextWithClickableSection
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.login_phone_v2.LoginPhoneV2AppearanceConfig
import sdui.config.clearError

internal class LoginPhonePresenter(
    private val feature: LoginContract,
    private val appearanceConfig: LoginPhoneV2AppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val view: LoginView,
    private val buttonAdapter: ButtonEntityAdapter,
    private val toastDispatcher: ToastHost,
    private val inputFieldAdapter: InputFieldAdapter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            // The password field is cleared each time the screen comes back
            override fun onResume() {
                // The empty value goes in as an ordinary PasswordChanged UiEvent, so it takes the
                // same feature path as typed text.
                feature.accept(LoginContract.UiEvent.PasswordChanged(""))
            }
        })

        lifecycle.startStop {
            // Focus changes map to null and never reach the feature; only the analytics presenter
            // uses them.
            view.callbackFlow<LoginView.LoginEvent>().mapNotNull { event ->
                when (event) {
                    is LoginView.LoginEvent.PhoneChanged -> {
                        // The country code does not come from the event. It is read from the
                        // countryCodeField value in the appearance config and paired with the
                        // typed phone.
                        LoginContract.UiEvent.PhoneChanged(
                            countryCode = appearanceConfig.phoneFieldConfig.countryCodeField.value,
                            phone = event.phone
                        )
                    }

                    is LoginView.LoginEvent.PasswordChanged -> {
                        LoginContract.UiEvent.PasswordChanged(event.password)
                    }

                    LoginView.LoginEvent.GoToSignUpClicked -> LoginContract.UiEvent.GoToSignUpClicked
                    LoginView.LoginEvent.ForgotPasswordClicked -> LoginContract.UiEvent.ForgotPasswordClicked
                    LoginView.LoginEvent.LogInClicked -> LoginContract.UiEvent.LogInClicked
                    is LoginView.LoginEvent.PasswordFocusChange -> null
                    is LoginView.LoginEvent.PhoneFocusChange -> null
                }
            }.installFeature(feature)

            // buildViewState has a non-null return type, so mapNotNull passes every state through
            // to renderView.
            feature.toStateFlow().mapNotNull(::buildViewState).renderView(view)

            collect(feature.toFlow()) {
                // A login error shows its message as a default screen toast. A success navigates
                // only when loginBtn.behavior is non-null and otherwise does nothing. Recovery and
                // sign-up always emit their configured actions.
                when (it) {
                    is LoginContract.Effect.LoginError -> toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(
                            type = ToastHost.Toast.ToastType.DefaultType,
                            message = it.message
                        )
                    )

                    is LoginContract.Effect.LoginSucceeded -> appearanceConfig.loginBtn.behavior?.let { behavior ->
                        navigationDispatcher.emit(createAction(behavior))
                    }

                    LoginContract.Effect.GoToPasswordRecovery -> navigationDispatcher.emit(createAction(appearanceConfig.forgotPasswordAction))
                    LoginContract.Effect.GoToSingUp -> navigationDispatcher
                        .emit(createAction(appearanceConfig.signUp.behavior))
                }
            }
        }
    }

    /**
     * The result depends only on the feature state plus static config. While loading, both fields
     * are disabled, and the password is passed through clearError before it is adapted.
     */
    private fun buildViewState(state: LoginContract.State): LoginView.ViewState {
        return LoginView.ViewState(
            phone = inputFieldAdapter.adaptPhone(
                entity = appearanceConfig.phoneFieldConfig,
                value = state.phone,
                editState = if (state.isLoading) {
                    FieldEditState.Disabled
                } else {
                    FieldEditState.Editable
                }
            ),
            password = inputFieldAdapter.adaptPassword(
                entity = appearanceConfig.passwordFieldConfig,
                value = state.password.clearError(),
                editState = if (state.isLoading) {
                    FieldEditState.Disabled
                } else {
                    FieldEditState.Editable
                }
            ),
            isLoading = state.isLoading,
            logInEnabled = state.isSubmitEnabled,
            buttonEntity = buttonAdapter.adapt(
                config = appearanceConfig.loginBtn,
                state = when {
                    // The order matters because loading wins over enabled: a state with isLoading
                    // and isSubmitEnabled both true shows ButtonState.Loading. The button is
                    // Disabled only when neither flag holds.
                    state.isLoading -> {
                        ButtonState.Loading
                    }

                    state.isSubmitEnabled -> {
                        ButtonState.Enabled
                    }

                    else -> {
                        ButtonState.Disabled
                    }
                }
            ),
            signUp = appearanceConfig.signUp.toTextWithClickableSection(),
            forgotPassword = appearanceConfig.forgotPassword,
        )
    }
}
