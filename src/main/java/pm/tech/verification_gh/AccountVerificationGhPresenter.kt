/*
 * Presents an account verification form: it passes the user's view events to a feature and shows
 * the feature's screen states in the view. Inside the lifecycle's startStop block, the presenter
 * wires three things. View events are mapped to form actions and bound to the feature. Feature
 * screen states are mapped to view states and bound to the view. Feature results are collected to
 * navigate or show a toast. The nested flow classes keep a reference to the presenter, so they
 * share its config and adapters. A document type click is handled on two paths: it becomes a form
 * action carrying the configured document options, and it also emits a navigation action with the
 * scopeId.
 */
package pm.tech.verification_gh

import app.component.param.createAction
import app.component.param.createAction as createActionWithParams
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import binding.startStop
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import date.DateFormatter
import app.header.content.callbackFlow
import app.input.field.FieldEditState
import app.input.field.InputFieldAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.verification_gh.VerificationContract.Event
import pm.tech.verification_gh.VerificationContract.State
import pm.tech.verification_gh.VerificationGhContract.FormAction
import pm.tech.verification_gh.VerificationGhContract.ScreenState
import pm.tech.verification_gh.VerificationGhContract.ScreenState.Loaded.DateOfBirthState
import pm.tech.verification_gh.VerificationGhContract.VerificationResult
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.toast.ToastHost
import app.toast.ToastHost.Toast
import app.toast.ToastHost.Toast.ToastType
import app.platform.ValidatedData
import sdui.config.RegexValidator.ValidationResult
import java.util.Date

class AccountVerificationGhPresenter(
    private val feature: VerificationGhContract,
    private val view: VerificationContract,
    private val config: AccountVerificationGhNodeAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val dateFormatter: DateFormatter,
    private val buttonAdapter: ButtonEntityAdapter,
    private val inputAdapter: InputFieldAdapter,
    private val scopeId: String,
) : LifecycleBinder {

    /**
     * The super call runs before the startStop block is registered. The block calls onStartStop
     * with the LifecycleScope it is given, so every binding and collection goes through that
     * scope.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            onStartStop(this)
        }
    }

    /**
     * Wires view events, then view state, then feature results. Each step only registers a binding
     * or collection on the same scope.
     */
    private fun onStartStop(scope: LifecycleScope) {
        bindViewEvents(scope)
        bindButtons(scope)
        observeFeatureEvents(scope)
    }

    private fun observeFeatureEvents(scope: LifecycleScope) {
        // A verified completion emits the secondary behavior config and an unverified one emits
        // the primary. A failure does not navigate; it shows a default-type screen toast whose
        // message is config.label.
        scope.collect(feature.toFlow()) { event ->
            when (event) {
                is VerificationResult.VerificationCompleted -> {
                    if (event.isVerified) {
                        navigationDispatcher.emit(createAction(config.secondaryBehaviorConfig))
                    } else {
                        navigationDispatcher.emit(createAction(config.primaryBehaviorConfig))
                    }
                }

                VerificationResult.VerificationFailed -> {
                    toastDispatcher.show(
                        Toast.ScreenToast(
                            type = ToastType.DefaultType,
                            message = config.label,
                        ),
                    )
                }
            }
        }
    }

    private fun bindButtons(scope: LifecycleScope) {
        // Binds the whole mapped screen state to the view, including the submit button's state.
        // Every state the feature emits passes through MappedStateFlow before it reaches the view.
        scope.bind(MappedStateFlow(feature.toStateFlow(), this), view)
    }

    private fun bindViewEvents(scope: LifecycleScope) {
        // This binding and the collect below each call view.callbackFlow(). OnDocumentTypeClicked
        // therefore reaches the feature as DocumentIdClicked and also triggers the navigation
        // below.
        scope.bind(MappedActionFlow(view.callbackFlow(), this), feature)

        scope.collect(view.callbackFlow()) { event ->
            when (event) {
                // Navigation is built with createActionWithParams, and scopeId is the only
                // parameter passed to the configured document behavior.
                Event.OnDocumentTypeClicked -> {
                    navigationDispatcher.emit(
                        createActionWithParams(
                            config.documentConfig.behaviorConfig,
                            mapOf(
                                "scopeId" to scopeId,
                            ),
                        ),
                    )
                }

                else -> Unit
            }
        }
    }

    // Maps view events to feature actions.
    class MappedActionFlow(
        val source: Flow<Event>,
        val presenter: AccountVerificationGhPresenter,
    ) : Flow<FormAction> {

        /**
         * Does no work until collected. Each collection wraps the downstream collector so that
         * every source event is translated as it arrives.
         */
        override suspend fun collect(collector: FlowCollector<FormAction>) {
            source.collect(MappedActionCollector(collector, presenter))
        }

        class MappedActionCollector(
            val downstream: FlowCollector<FormAction>,
            val presenter: AccountVerificationGhPresenter,
        ) : FlowCollector<Event> {

            /**
             * The when is an expression over Event, so it must cover every event type. Each event
             * produces exactly one FormAction, which is emitted downstream in arrival order.
             */
            override suspend fun emit(event: Event) {
                val formAction = when (event) {
                    is Event.OnFirstNameChanged -> FormAction.FirstNameChanged(event.value)
                    is Event.OnLastNameChanged -> FormAction.LastNameChanged(event.value)
                    is Event.OnBirthDateChanged -> FormAction.DateOfBirthChanged(event.value)
                    // Builds a LinkedHashMap from documentId to translation in config order. For
                    // example, items (a, "A") and (b, "B") give {a=A, b=B}. If an id repeats, the
                    // later translation replaces the earlier one but the key keeps its first
                    // position.
                    Event.OnDocumentTypeClicked -> FormAction.DocumentIdClicked(
                        linkedMapOf(
                            *presenter.config.documentConfig
                                .documentItems
                                .map { it.documentId to it.translation }
                                .toTypedArray(),
                        ),
                    )

                    is Event.OnDocumentNumberChanged -> FormAction.DocumentNumberChanged(event.value)
                    is Event.OnEmailChanged -> FormAction.EmailChanged(event.value)
                    is Event.OnAddressChanged -> FormAction.AddressChanged(event.value)
                    Event.OnSubmitClicked -> FormAction.SubmitClicked
                    Event.OnRetryClicked -> FormAction.RetryClicked
                }
                // Suspends until the downstream collector has accepted the action, so slow
                // handling downstream holds back the source.
                downstream.emit(formAction)
            }
        }
    }

    /**
     * The state's documentId must match a configured document item; otherwise first throws
     * NoSuchElementException. While isLoading is true, every field is passed isFrozen or set to
     * Disabled, and the button is set to Loading.
     */
    private fun buildDocumentState(it: ScreenState.Loaded): State.Loaded {
        val documentItem = config.documentConfig.documentItems.first { v -> v.documentId == it.documentId }
        return State.Loaded(
            firstName = toNodeParams(
                value = it.firstName,
                presenter = inputAdapter,
                fieldConfig = config.tertiaryFieldConfig,
                isFrozen = it.isLoading,
            ),
            lastName = toNodeParams(
                value = it.lastName,
                presenter = inputAdapter,
                fieldConfig = config.quaternaryFieldConfig,
                isFrozen = it.isLoading,
            ),
            birthDate = ReadOnlyInputField(
                inputAdapter.createField(
                    fieldConfig = config.birthDateConfig.defaultField(),
                    validatedData = when (val state = it.dateOfBirth) {
                        // An empty date of birth appears as an empty input marked valid with no
                        // hints.
                        DateOfBirthState.Empty -> {
                            ValidatedData(
                                input = "",
                                result = ValidationResult(
                                    valid = true,
                                    hints = emptyList(),
                                ),
                            )
                        }

                        is DateOfBirthState.Filled -> {
                            // The stored input is read as epoch milliseconds and formatted as
                            // dd.MM.yyyy. For example, "0" is the epoch instant, which shows as
                            // 01.01.1970 in UTC. A non-numeric input makes toLong throw
                            // NumberFormatException. The validation result is copied unchanged
                            // from the stored field.
                            ValidatedData(
                                input = dateFormatter.format(
                                    pattern = "dd.MM.yyyy",
                                    date = Date(state.field.data.input.toLong()),
                                ),
                                result = state.field.data.result,
                            )
                        }
                    },
                    inputState = if (it.isLoading) FieldEditState.Disabled else {
                        // Outside loading, the date field is read-only rather than editable,
                        // unlike the document number field.
                        FieldEditState.ReadOnly
                    },
                ),
            ),
            documentType = ReadOnlyInputField(
                inputAdapter.createField(
                    fieldConfig = config.documentConfig.fieldConfig,
                    validatedData = ValidatedData(
                        input = documentItem.translation,
                        result = ValidationResult(
                            valid = true,
                            hints = emptyList(),
                        ),
                    ),
                    inputState = if (it.isLoading) FieldEditState.Disabled else {
                        // Shows the selected item's translation as a read-only value that is
                        // always valid and has no hints.
                        FieldEditState.ReadOnly
                    },
                ),
            ),
            documentNumber = EditableInputField(
                inputAdapter.createField(
                    fieldConfig = documentItem.fieldConfig,
                    validatedData = it.documentNumber.data,
                    inputState = if (it.isLoading) FieldEditState.Disabled else {
                        // Uses the selected document item's own field config, so the document
                        // number field follows whichever document is chosen. Its validated data
                        // comes straight from the feature state.
                        FieldEditState.Editable
                    },
                ),
            ),
            email = toNodeParams(
                value = it.email,
                presenter = inputAdapter,
                fieldConfig = config.secondaryFieldConfig,
                isFrozen = it.isLoading,
            ),
            address = toNodeParams(
                value = it.address,
                presenter = inputAdapter,
                fieldConfig = config.primaryFieldConfig,
                isFrozen = it.isLoading,
            ),
            submitButton = buttonAdapter.adapt(
                config = config.buttonConfig,
                state = if (it.isLoading) ButtonState.Loading else {
                    // Loading takes priority over validity. For example, isLoading=false with
                    // isFormValid=false gives Disabled, and isLoading=true gives Loading whatever
                    // the form's validity.
                    if (it.isFormValid) ButtonState.Enabled else ButtonState.Disabled
                },
            ),
        )
    }

    // Maps feature screen states to view states.
    class MappedStateFlow(
        val source: Flow<ScreenState>,
        val presenter: AccountVerificationGhPresenter,
    ) : Flow<State> {

        /**
         * Mirrors MappedActionFlow: it stays cold, and each collection wraps the downstream
         * collector in a mapper that holds the presenter.
         */
        override suspend fun collect(collector: FlowCollector<State>) {
            source.collect(MappedStateCollector(collector, presenter))
        }

        class MappedStateCollector(
            val downstream: FlowCollector<State>,
            val presenter: AccountVerificationGhPresenter
        ) : FlowCollector<ScreenState> {

            override suspend fun emit(state: ScreenState) {
                val mappedState = when (state) {
                    is ScreenState.Loaded -> {
                        // Only a loaded state carries field data, so only this branch builds the
                        // full form.
                        presenter.buildDocumentState(state)
                    }

                    ScreenState.PreLoading -> State.Loading
                    // A failed preload becomes an error state whose title, message and button come
                    // from config.sideEffectActionable. The button is adapted with the presenter's
                    // button adapter.
                    ScreenState.PreloadFailed -> {
                        with(presenter.config.sideEffectActionable) {
                            State.Error(
                                title = title,
                                message = message,
                                errorButtonEntity = presenter.buttonAdapter.adapt(button),
                            )
                        }
                    }
                }
                // Emits exactly one view state for each screen state, in the same order.
                downstream.emit(mappedState)
            }
        }
    }
}
