/*
 * Connects the restore-by-phone screen to RestorePasswordPhoneFeature in both directions and
 * reacts to the feature's one-off results. View callbacks become feature intents. Each feature
 * state is rendered into a RestorePasswordPhoneView.ViewState for the phone field and the restore
 * button. Feature messages either show a toast or navigate onward with the entered phone. All
 * three bindings are set up in bindScreen, which attach registers through startStop after calling
 * the default LifecycleBinder.attach.
 */
package dependency

import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.input.field.FieldEditState
import app.input.field.InputFieldAdapter
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import pm.tech.block.recovery.enter_phone.RestorePasswordPhoneV2AppearanceConfig

internal class RestorePhoneBinder(
    private val feature: RestorePasswordPhoneFeature,
    private val appearanceConfig: RestorePasswordPhoneV2AppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val view: RestorePasswordPhoneView,
    private val buttonAdapter: ButtonEntityAdapter,
    private val toastDispatcher: ToastHost,
    private val inputFieldAdapter: InputFieldAdapter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle): Unit = with(lifecycle) {
        super.attach(lifecycle)
        startStop { bindScreen() }
    }

    private fun LifecycleScope.bindScreen() {
        // Intents derived from view events are passed, together with feature, to
        // collectWithFeature. View states derived from feature state are passed, together with
        // view, to collectWithView.
        collectWithFeature(view.callbackFlow().toScreenStateCollector(), feature)
        collectWithView(feature.toStateFlow().toButtonStateCollector(), view)
        // Messages are handled directly here, apart from state rendering, because they trigger
        // side effects rather than a redraw.
        collect(feature.toFlow()) { message ->
                when (message) {
                    is RestorePasswordPhoneFeature.Message.RestorePasswordConfirmationError -> {
                        // The toast shows the text carried by the error message itself, using the
                        // default toast type.
                        toastDispatcher.show(
                            ToastHost.Toast.ScreenToast(
                                type = ToastHost.Toast.ToastType.DefaultType,
                                message = message.message,
                            )
                        )
                    }
                    is RestorePasswordPhoneFeature.Message.RestorePasswordConfirmationSuccess -> {
                        // Navigation happens only when the restore button config has an action; if
                        // action is null, the success message is ignored here. The action is built
                        // by createAction from that config plus a PHONE_NUMBER argument set to the
                        // phone reported in the success message.
                        appearanceConfig
                            .restoreBtn
                            .action
                            ?.let {
                                navigationDispatcher.emit(
                                    action = createAction(
                                        config = it,
                                        args = mapOf(
                                            "PHONE_NUMBER" to message.phone,
                                        )
                                    )
                                )
                            }
                    }
                }
            }
    }

    private fun Flow<RestorePasswordPhoneView.Event>.toScreenStateCollector(): Flow<RestorePasswordPhoneFeature.Intent> {
        return object : Flow<RestorePasswordPhoneFeature.Intent> {
            override suspend fun collect(collector: FlowCollector<RestorePasswordPhoneFeature.Intent>) {
                this@toScreenStateCollector.collect(object : FlowCollector<RestorePasswordPhoneView.Event> {
                    override suspend fun emit(value: RestorePasswordPhoneView.Event) {
                        // The when is used as an expression. Focus changes map to null and are
                        // dropped by the safe call below, so only phone edits and restore taps
                        // reach the feature.
                        when (value) {
                            is RestorePasswordPhoneView.Event.PhoneFocusChanged -> {
                                null
                            }
                            is RestorePasswordPhoneView.Event.PhoneChanged -> {
                                // The country code is read from the appearance config on every
                                // edit. Each intent therefore pairs the configured code with the
                                // phone text the view just reported.
                                RestorePasswordPhoneFeature.Intent.PhoneChanged(
                                    countryCode = appearanceConfig.phoneFieldConfig.countryCodeField.value,
                                    phone = value.phone,
                                )
                            }
                            is RestorePasswordPhoneView.Event.RestoreClicked -> {
                                RestorePasswordPhoneFeature.Intent.RestoreClicked
                            }
                        }?.also { wish ->
                            collector.emit(wish)
                        }
                    }
                })
            }
        }
    }

    private fun Flow<RestorePasswordPhoneFeature.State>.toButtonStateCollector(): Flow<RestorePasswordPhoneView.ViewState> {
        return object : Flow<RestorePasswordPhoneView.ViewState> {
            override suspend fun collect(collector: FlowCollector<RestorePasswordPhoneView.ViewState>) {
                // Every state emission produces a complete new ViewState. Nothing is compared with
                // the previous state or skipped here.
                this@toButtonStateCollector.collect(object : FlowCollector<RestorePasswordPhoneFeature.State> {
                    override suspend fun emit(value: RestorePasswordPhoneFeature.State) {
                        RestorePasswordPhoneView.ViewState(
                            phone = inputFieldAdapter.adaptPhone(
                                entity = appearanceConfig.phoneFieldConfig,
                                value = value.phone,
                                editState = when {
                                    // The phone field is disabled while a request is loading and
                                    // editable otherwise.
                                    value.isLoading -> FieldEditState.Disabled
                                    else -> FieldEditState.Editable
                                },
                            ),
                            isLoading = value.isLoading,
                            resendEnabled = value.isRestoreEnabled,
                            restoreBtn = buttonAdapter.adapt(
                                config = appearanceConfig.restoreBtn,
                                state = when {
                                    // Loading takes priority over enablement. With isLoading =
                                    // true and isRestoreEnabled = false the button is still
                                    // Loading. With isLoading = false and isRestoreEnabled = false
                                    // it is Disabled. It is Enabled only when isLoading is false
                                    // and isRestoreEnabled is true.
                                    value.isLoading -> ButtonState.Loading
                                    value.isRestoreEnabled.not() -> ButtonState.Disabled
                                    else -> ButtonState.Enabled
                                },
                            )
                        ).also { viewState ->
                            collector.emit(viewState)
                        }
                    }
                })
            }
        }
    }
}
