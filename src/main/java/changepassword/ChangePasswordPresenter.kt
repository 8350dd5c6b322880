/*
 * Connects the password change screen to its feature for the lifecycle it is attached to. View
 * actions are mapped to feature events. Each feature state is rendered into field and button
 * descriptions for the view, and feature effects become toasts. On every start, the three password
 * fields are reset to empty.
 */
package changepassword

import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.events
import app.input.field.FieldEditState
import app.input.field.InputFieldAdapter
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.block.change_password_v2.ChangePasswordAppearanceConfigV2
import restart.RestartController

class ChangePasswordPresenter(
    private val feature: ChangePasswordFeature,
    private val config: ChangePasswordAppearanceConfigV2,
    private val view: PasswordChangeContract,
    private val buttonAdapter: ButtonEntityAdapter,
    private val logoutRelay: RestartController,
    private val toastDispatcher: ToastHost,
    private val inputFieldAdapter: InputFieldAdapter,
    private val messageResId: Int
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Feeding empty strings through the normal events reruns validation, so each field returns
        // to the same empty, invalid state it had at creation.
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            // Clear all entered passwords
            override fun onStart() {
                feature.accept(ChangePasswordFeature.Event.CurrentPasswordChanged(""))
                feature.accept(ChangePasswordFeature.Event.NewPasswordChanged(""))
                feature.accept(ChangePasswordFeature.Event.ConfirmationPasswordChanged(""))
            }
        })

        lifecycle.startStop {
            observeViewEvents(this)
            observeState(this)
            observeEffects(this)
        }
    }

    /**
     * Each view action maps to exactly one feature event, and the mapped flow is delivered to the
     * feature.
     */
    private fun observeViewEvents(scope: LifecycleScope) {
        scope.collectIn(view.events.map {
            when (it) {
                is PasswordChangeContract.Action.CurrentPasswordChanged ->
                    ChangePasswordFeature.Event.CurrentPasswordChanged(it.password)

                is PasswordChangeContract.Action.NewPasswordChanged ->
                    ChangePasswordFeature.Event.NewPasswordChanged(it.password)

                is PasswordChangeContract.Action.ConfirmationPasswordChanged ->
                    ChangePasswordFeature.Event.ConfirmationPasswordChanged(it.password)

                // The Idle action triggers submission, and no other action does.
                PasswordChangeContract.Action.Idle ->
                    ChangePasswordFeature.Event.Submit
            }
        }, feature)
    }

    private fun observeState(scope: LifecycleScope) {
        // Each state emission rebuilds the whole view state. While loading, all three fields are
        // disabled and the button shows its loading state.
        scope.collectOnStarted(feature.toStateFlow().map { feature ->
            PasswordChangeContract.ViewState(
                currentPasswordFieldDescription = inputFieldAdapter.describe(
                    spec = config.currentPasswordFieldConfig,
                    value = BalanceView.toFieldValue(feature.currentPassword),
                    state = if (feature.loading) FieldEditState.Disabled else FieldEditState.Editable
                ),
                newPasswordFieldDescription = inputFieldAdapter.describe(
                    spec = config.newPasswordFieldConfig,
                    value = BalanceView.toFieldValue(feature.newPassword),
                    state = if (feature.loading) FieldEditState.Disabled else FieldEditState.Editable
                ),
                confirmPasswordFieldDescription = inputFieldAdapter.describe(
                    spec = config.confirmPasswordFieldConfig,
                    value = BalanceView.toFieldValue(feature.confirmationPassword),
                    state = if (feature.loading) FieldEditState.Disabled else FieldEditState.Editable
                ),
                isLoading = feature.loading,
                buttonEntity = buttonAdapter.adapt(
                    config = config.confirmButton,
                    state = when {
                        // Loading is checked first, so a state that is also submit-enabled still
                        // shows the loading button while a request is in flight.
                        feature.loading -> ButtonState.Loading
                        feature.submitEnabled -> ButtonState.Enabled
                        else -> ButtonState.Disabled
                    }
                )
            )
        }, view)
    }

    private fun observeEffects(scope: LifecycleScope) {
        scope.collectOnCreated(feature.toFlow()) {
            when (it) {
                // A successful change shows the configured success text with the icon from
                // messageResId, then requests a manual restart.
                ChangePasswordFeature.Effect.Dismiss -> {
                    toastDispatcher.show(
                        ToastHost.Toast.RootToast(
                            type = ToastHost.Toast.ToastType.AccentType,
                            message = config.successText,
                            iconRes = messageResId
                        )
                    )
                    logoutRelay.requestRestart(RestartController.RestartType.ManualRestart())
                }

                is ChangePasswordFeature.Effect.ShowError -> {
                    // Errors use the plain screen toast with the translated message, and no
                    // restart is requested.
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(
                            type = ToastHost.Toast.ToastType.DefaultType,
                            message = it.message
                        )
                    )
                }
            }
        }
    }
}
