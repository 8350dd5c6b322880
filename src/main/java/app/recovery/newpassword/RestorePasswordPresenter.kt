/*
 * Drives the password-reset form. User input from the view goes into ResetPasswordStore as
 * intents, store state comes back to the view as a ViewState, and store outcome events trigger
 * toasts and navigation. attach wires the lifecycle in two ways: an onResume observer that empties
 * both password fields by dispatching empty-string intents, and a startStop block that starts
 * three collections. View events pass through ViewEventCollector into the store, store state
 * passes through ButtonStateCollector into the view, and store events are handled inline. The
 * store holds the form state, and the presenter keeps only its injected vals.
 */
package app.recovery.newpassword

import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.input.field.FieldEditState
import app.input.field.InputFieldAdapter
import app.navigation2.EffectDispatcher
import app.recovery.newpassword.ResetPasswordContract.Event
import app.recovery.newpassword.ResetPasswordContract.ViewState
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordEvent
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordIntent
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordState
import app.toast.ToastHost
import app.toast.ToastHost.Toast.RootToast
import app.toast.ToastHost.Toast.ScreenToast
import app.toast.ToastHost.Toast.ToastType.AccentType
import app.toast.ToastHost.Toast.ToastType.DefaultType
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import pm.tech.block.recovery.set_new_password.RestorePasswordPhoneSetPasswordV2AppearanceConfig
import sdui.config.clearError

internal class RestorePasswordPresenter(
    private val feature: ResetPasswordStore,
    private val config: RestorePasswordPhoneSetPasswordV2AppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val view: ResetPasswordContract,
    private val buttonAdapter: ButtonEntityAdapter,
    private val toastDispatcher: ToastHost,
    private val inputFieldAdapter: InputFieldAdapter,
    private val retryCount: Int
) : LifecycleBinder {

    /**
     * super.attach runs before the resume callback and the flow collections are registered.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        registerLifecycleCallbacks(lifecycle)
        lifecycle.startStop {
            observeStartStopFlows()
        }
    }

    /**
     * The observer is added once per attach, and each later onResume resets the inputs.
     */
    private fun registerLifecycleCallbacks(lifecycle: Lifecycle) {
        lifecycle.addCallback(
            listener = object : Lifecycle.LifecycleObserver {
                override fun onResume() {
                    detachUserInput()
                }
            }
        )
    }

    // Clears both password fields.
    private fun detachUserInput() {
        // The fields are emptied by dispatching to the store rather than the view, so the view
        // shows the cleared values only through the state that ButtonStateMapper renders.
        feature dispatch ResetPasswordIntent.PasswordChangedIntent(password = "")
        feature dispatch ResetPasswordIntent.ConfirmationPasswordChangedIntent(password = "")
    }

    private fun LifecycleScope.observeStartStopFlows() {
        observeViewEvents()
        observeFormState()
        observeSubmitResult()
    }

    /**
     * Sends mapped intents to the feature through collectOnCreated, and ViewEventMapper filters
     * out focus events first.
     */
    private fun LifecycleScope.observeViewEvents() {
        collectOnCreated(
            flow = view
                .callbackFlow()
                .viewEvents(),
            store = feature
        )
    }

    /**
     * Renders each store state to the view through collectOnResume.
     */
    private fun LifecycleScope.observeFormState() {
        collectOnResume(
            flow = feature
                .toStateFlow()
                .buttonState(),
            contract = view
        )
    }

    /**
     * Handles one-off store events, separately from the state stream.
     */
    private fun LifecycleScope.observeSubmitResult() {
        collectOnStart(
            flow = feature.toFlow()
        ) { event ->
            when (event) {
                is ResetPasswordEvent.PasswordResettingErrorEvent -> {
                    // A failure shows a screen-level toast with the message text carried by the
                    // event.
                    val currentToast = ScreenToast(
                        type = DefaultType,
                        message = event.message
                    )
                    toastDispatcher show currentToast
                }

                is ResetPasswordEvent.PasswordResettingSuccessEvent -> {
                    // A success shows a root-level accent toast using the configured reset
                    // message.
                    val currentToast = RootToast(
                        type = AccentType,
                        message = config.passwordResetToastMessage,
                        iconRes = retryCount
                    )
                    toastDispatcher show currentToast
                    // Navigation happens only when the reset button config has an action; with no
                    // action, only the toast is shown.
                    config.resetButton.action?.let { onClick ->
                        navigationDispatcher emit createAction(onClick)
                    }
                }
            }
        }
    }

    private fun Flow<ResetPasswordState>.buttonState() = ButtonStateCollector(
        upstream = this,
        presenter = this@RestorePasswordPresenter
    )

    /**
     * Each collect runs a new upstream collection with a fresh ButtonStateMapper, and every state
     * is mapped, repeats included, with no filtering.
     */
    class ButtonStateCollector(
        private val upstream: Flow<ResetPasswordState>,
        private val presenter: RestorePasswordPresenter
    ) : Flow<ViewState> {
        override suspend fun collect(collector: FlowCollector<ViewState>) {
            upstream.collect(mapper(collector))
        }

        class ButtonStateMapper(
            private val downstream: FlowCollector<ViewState>,
            private val presenter: RestorePasswordPresenter
        ) : FlowCollector<ResetPasswordState> {
            /**
             * Builds a complete ViewState from each store state. Both fields are disabled while
             * loading and editable otherwise, and each field state passes through clearError
             * before binding.
             */
            override suspend fun emit(value: ResetPasswordState) {
                val mapped = ViewState(
                    password = presenter.inputFieldAdapter.bind(
                        config = presenter.config.passwordFieldConfig,
                        state = value.password.clearError(),
                        editState = if (value.isLoading) FieldEditState.Disabled else FieldEditState.Editable
                    ),
                    confirmationPassword = presenter.inputFieldAdapter.bind(
                        config = presenter.config.confirmPasswordFieldConfig,
                        state = value.confirmationPassword.clearError(),
                        editState = if (value.isLoading) FieldEditState.Disabled else FieldEditState.Editable
                    ),
                    isLoading = value.isLoading,
                    resetEnabled = value.isSubmitEnabled,
                    restoreButtonEntity = presenter.buttonAdapter.adapt(
                        config = presenter.config.resetButton,
                        state = when {
                            // Order matters because isSubmitEnabled is checked before isLoading,
                            // so a state with both true shows Enabled. With submitEnabled false
                            // and loading true the button shows Loading, and with both false it
                            // shows Disabled.
                            value.isSubmitEnabled -> ButtonState.Enabled
                            value.isLoading -> ButtonState.Loading
                            else -> ButtonState.Disabled
                        }
                    )
                )

                // Every mapped state is emitted, so the view is updated on each store state.
                downstream.emit(mapped)
            }
        }

        private fun mapper(
            collector: FlowCollector<ViewState>
        ) = ButtonStateMapper(
            downstream = collector,
            presenter = presenter
        )
    }

    private fun Flow<Event>.viewEvents() = ViewEventCollector(
        upstream = this
    )

    class ViewEventCollector(
        private val upstream: Flow<Event>
    ) : Flow<ResetPasswordIntent> {

        class ViewEventMapper(
            private val downstream: FlowCollector<ResetPasswordIntent>
        ) : FlowCollector<Event> {
            override suspend fun emit(view: Event) {
                // Text changes carry the typed password into the matching intent, while both focus
                // events map to null and never reach the store.
                val mapped = when (view) {
                    is Event.ResetClicked -> ResetPasswordIntent.ResetClickedIntent
                    is Event.ConfirmationPasswordChanged -> ResetPasswordIntent.ConfirmationPasswordChangedIntent(
                        password = view.password
                    )

                    is Event.PasswordChanged -> ResetPasswordIntent.PasswordChangedIntent(password = view.password)
                    is Event.FirstPasswordFocusChanged,
                    is Event.SecondPasswordFocusChanged -> null
                }

                // Null results skip downstream, so the store receives only reset and text-change
                // intents.
                mapped?.let { downstream.emit(mapped) }
            }
        }

        private fun mapper(
            collector: FlowCollector<ResetPasswordIntent>
        ) = ViewEventMapper(
            downstream = collector
        )

        // Mapping runs inline in the upstream collect, so intents keep the order of the view
        // events.
        override suspend fun collect(collector: FlowCollector<ResetPasswordIntent>) {
            upstream.collect(mapper(collector))
        }
    }
}
