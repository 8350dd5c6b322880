/*
 * Runs the account verification form. It loads the user's existing names for the phone number
 * stored on the device, validates each field as it is edited, lets the user pick a document type
 * from a bottom-sheet picker, and submits the form. createFeature returns a FeatureWrapper that
 * delegates to featureFactory.create, which is wired with three parts: a Preloader that emits
 * startup and picker-selection actions, a Store that turns form intents and those actions into
 * Change messages and side effects, and a StateReducer that folds each Change into the screen
 * state. The state starts as PreLoading, and the loading started by KickOff decides whether it
 * becomes Loaded or PreloadFailed. Every edit, as well as the loading flag, takes effect only
 * while the state is Loaded.
 */
package pm.tech.verification_gh

import app.account.AccountInfoManager
import app.account.PhoneStorage
import api.VerificationApi
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.platform.ValidatedData
import formatting.DateFormatter
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import picker.BottomSheetPickerItemSelectedObserver
import picker.BottomSheetPickerRegular
import picker.ShowBottomSheetPickerRegularEmitter
import pm.tech.network.MwResult
import pm.tech.verification_gh.VerificationGhContract as AccountVerificationGhFeature
import pm.tech.verification_gh.VerificationGhContract.FormAction
import pm.tech.verification_gh.VerificationGhContract.ScreenState as State
import pm.tech.verification_gh.VerificationGhContract.VerificationResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import validation.Validator

/**
 * Holds the dependencies that every created feature shares, and the inner classes read them
 * directly.
 */
internal class AccountVerificationGhFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val verificationApi: VerificationApi,
    private val phoneStorage: PhoneStorage,
    private val accountInfoManager: AccountInfoManager,
    private val dateFormatter: DateFormatter,
    private val validator: Validator,
    private val showBottomSheetPickerRegularEmitter: ShowBottomSheetPickerRegularEmitter,
    private val bottomSheetPickerItemSelectedObserver: BottomSheetPickerItemSelectedObserver,
) {
    /**
     * A call that uses the default mainContext gets its own SupervisorJob, so one failing child
     * coroutine does not cancel its siblings. preselectedDocumentId becomes the document type in
     * the Loaded state once preloading succeeds.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        preselectedDocumentId: DocumentId,
        enabled: Boolean = true,
    ): AccountVerificationGhFeature {
        return FeatureWrapper(
            mainContext = mainContext,
            preselectedDocumentId = preselectedDocumentId,
            enabled = enabled
        )
    }

    /**
     * Delegates every Feature member to the object that featureFactory.create builds from a name,
     * the PreLoading initial state, the preloader, the store, the reducer and the enabled flag.
     */
    private inner class FeatureWrapper(
        mainContext: CoroutineContext,
        preselectedDocumentId: DocumentId,
        enabled: Boolean
    ) : AccountVerificationGhFeature, Feature<FormAction, State, VerificationResult> by featureFactory.create(
        "AccountVerificationGhFeature",
        State.PreLoading,
        Preloader(mainContext),
        Store(mainContext, preselectedDocumentId),
        StateReducer(),
        enabled,
    )

    /**
     * Messages that the Store sends and that StateReducer applies, one message per state
     * transition.
     */
    sealed class Change {
        data class Preloaded(
            val firstName: State.Loaded.Field,
            val lastName: State.Loaded.Field,
            val documentId: DocumentId,
            val documentNumber: ValidatedData,
            val email: ValidatedData,
            val address: ValidatedData,
        ) : Change()

        data class Loading(val isLoading: Boolean) : Change()

        /**
         * Moves the screen to PreloadFailed, where RetryClicked starts the load again.
         */
        data object FailedToPreload : Change()

        data class FirstNameChanged(val firstName: ValidatedData) : Change()
        data class LastNameChanged(val lastName: ValidatedData) : Change()
        data class DocumentIdChanged(val documentId: DocumentId) : Change()
        data class DocumentNumberChanged(val documentNumber: ValidatedData) : Change()
        data class DateOfBirthChanged(val dateOfBirth: ValidatedData) : Change()
        class EmailChanged(val email: ValidatedData) : Change()
        data class AddressChanged(val address: ValidatedData) : Change()
    }

    /**
     * Internal events that come from the Preloader rather than from user input.
     */
    sealed interface Action {
        data object KickOff : Action
        data class DocumentIdSelected(val name: String) : Action
    }

    inner class Preloader(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<Action>(mainContext) {
        /**
         * KickOff is sent first so that loading starts at once. The picker collection then runs in
         * the holder's scope, so selections keep arriving for as long as that scope lives.
         */
        override fun invoke() {
            send(Action.KickOff)
            scope.launch {
                bottomSheetPickerItemSelectedObserver.observe().collect {
                    // The selected item's id is wrapped back into a DocumentId when onAction
                    // handles this action.
                    send(Action.DocumentIdSelected(it.id))
                }
            }
        }
    }

    inner class Store(
        mainContext: CoroutineContext,
        private val preselectedDocumentId: DocumentId
    ) : CallbackExecutor<FormAction, Action, State, Change, VerificationResult>(mainContext) {

        /**
         * The reload in flight. It is cancelled before a new reload starts, so a retry cannot race
         * a stale load that finishes later.
         */
        private var job: Job? = null

        override fun onIntent(
            intent: FormAction,
            getState: () -> State
        ) {
            when (intent) {
                is FormAction.AddressChanged ->
                    Change.AddressChanged(validator.validateAddress(intent.address))
                        .let { sendMessage(it) }

                is FormAction.DateOfBirthChanged ->
                    Change.DateOfBirthChanged(validator.validateDateOfBirth(intent.dateOfBirth))
                        .let { sendMessage(it) }

                is FormAction.DocumentNumberChanged -> {
                    // The document number is validated only while its field is enabled. In any
                    // state other than Loaded the input is dropped.
                    val state = getState().toLoaded()
                    if (state?.documentNumber?.enabled == true) {
                        val validatedDocumentNumber = validator.validateDocumentNumber(
                            type = getState().toLoaded()?.documentId ?: error("Document type is null"),
                            number = intent.documentNumber,
                        )
                        Change.DocumentNumberChanged(validatedDocumentNumber).let(::sendMessage)
                    }
                }

                is FormAction.EmailChanged ->
                    Change.EmailChanged(validator.validateEmail(intent.email))
                        .let(::sendMessage)

                is FormAction.FirstNameChanged -> onFirstNameInput(getState, intent)
                is FormAction.LastNameChanged -> onLastNameInput(getState, intent)

                // Does nothing unless the Loaded form reports itself valid.
                FormAction.SubmitClicked -> submitVerification(getState)
                FormAction.RetryClicked -> reload()

                is FormAction.DocumentIdClicked -> scope.launch {
                    val loaded = getState() as? State.Loaded
                    if (loaded != null) {
                        showBottomSheetPickerRegularEmitter.emit(
                            BottomSheetPickerRegular(
                                items = intent.translations.map { (key, value) ->
                                    BottomSheetPickerRegular.Item(key.value, value)
                                },
                                selectedItem = loaded.documentId.value
                            )
                        )
                    }
                }
            }
        }

        override fun onAction(
            action: Action,
            getState: () -> State
        ) {
            when (action) {
                Action.KickOff -> reload()
                is Action.DocumentIdSelected -> {
                    val documentId = DocumentId(action.name)
                    // Picking the type that is already selected changes nothing, so the number
                    // that was typed is kept. Switching, for example from type A to type B, sends
                    // DocumentIdChanged(B) and then the result of validating an empty number
                    // against B, which clears the old number.
                    if (getState().toLoaded()?.documentId != documentId) {
                        sendMessage(Change.DocumentIdChanged(documentId))
                        sendMessage(Change.DocumentNumberChanged(validator.validateDocumentNumber(documentId, "")))
                    }
                }
            }
        }

        /**
         * After a successful submission the account info is refreshed with force. News is posted
         * only from the refresh outcome: a refresh error reports VerificationFailed even though
         * the submission itself succeeded.
         */
        private suspend fun onSendVerificationResponse(
            response: SendVerificationResponse
        ) {
            val result = accountInfoManager.refresh(force = true)
            if (result is MwResult.SuccessResult) {
                postNews(VerificationResult.VerificationCompleted(isVerified = response.isVerified))
            }
            if (result is MwResult.ErrorResult) {
                postNews(VerificationResult.VerificationFailed)
            }
        }

        private fun reload() {
            job?.cancel()
            job = scope.launch {

                // This exception is thrown inside the launched coroutine and is not caught here,
                // so no Change is sent for this attempt.
                val phoneNumber = phoneStorage.getPhoneNumber() ?: throw IllegalStateException("Phone number is null")

                val result = verificationApi.getVerification(phoneNumber)
                // A result that is neither a success nor an error leaves the state unchanged.
                if (result is MwResult.SuccessResult) {
                    onPreload(result.result)
                }
                if (result is MwResult.ErrorResult) {
                    sendMessage(Change.FailedToPreload)
                }
            }
        }

        private fun onFirstNameInput(
            getState: () -> State,
            intent: FormAction.FirstNameChanged
        ) {
            val state = getState().toLoaded()
            // A name field is enabled only when the server returned no value for it, so names that
            // come from the server stay read-only.
            if (state?.firstName?.enabled != true) return
            Change.FirstNameChanged(validator.validateFirstName(intent.firstName)).let(::sendMessage)
        }

        private fun onLastNameInput(
            getState: () -> State,
            intent: FormAction.LastNameChanged
        ) {
            val state = getState().toLoaded()
            if (state?.lastName?.enabled != true) return
            Change.LastNameChanged(validator.validateLastName(intent.lastName)).let(::sendMessage)
        }

        private fun onPreload(
            response: GetVerificationResponse
        ) {
            val firstName = response.firstName
            val lastName = response.lastName
            // Each name field is enabled only when the server sent null. For example, firstName
            // "Ann" with lastName null gives a prefilled, locked first name and an empty, editable
            // last name. The document number, email and address start as the validator's result
            // for "", so their first error state comes from validating an empty string.
            Change.Preloaded(
                State.Loaded.Field(
                    data = validator.validateFirstName(firstName.orEmpty()),
                    enabled = firstName == null,
                ),
                State.Loaded.Field(
                    data = validator.validateLastName(lastName.orEmpty()),
                    enabled = lastName == null,
                ),
                preselectedDocumentId,
                validator.validateDocumentNumber(preselectedDocumentId, ""),
                validator.validateEmail(""),
                validator.validateAddress(""),
            ).let(::sendMessage)
        }

        private fun submitVerification(
            getState: () -> State
        ) {
            val loaded = getState().toLoaded()
            if (loaded?.isFormValid != true) return
            scope.launch {
                // The reducer applies this only while the state is Loaded.
                sendMessage(Change.Loading(true))

                val phoneNumber = phoneStorage.getPhoneNumber() ?: throw IllegalStateException("Phone number is null")

                // The cast expects DateOfBirthState.Filled, which DateOfBirthChanged sets. The
                // stored value is converted with toLong, read by java.util.Date as epoch
                // milliseconds and sent as "yyyy-MM-dd".
                val dob = dateFormatter
                    .format(
                        "yyyy-MM-dd",
                        Date((loaded.dateOfBirth as State.Loaded.DateOfBirthState.Filled).field.data.value.toLong())
                    )
                // These casts expect the ValidatedData value of each text field to hold a String.
                val address = loaded.address.data.value as String
                val documentNumber = loaded.documentNumber.data.value as String
                val documentId = loaded.documentId
                val email = loaded.email.data.value as String
                val firstName = loaded.firstName.data.value as String
                val lastName = loaded.lastName.data.value as String
                val request = SendVerificationRequest(
                    firstName = firstName,
                    lastName = lastName,
                    documentType = documentId,
                    documentNumber = documentNumber,
                    email = email,
                    dateOfBirth = dob,
                    address = address,
                )
                // The request is sent with the snapshot of the Loaded state taken before launch,
                // so edits made while the request is in flight are not included.
                val result = verificationApi.sendVerification(phoneNumber, request)
                if (result is MwResult.SuccessResult) {
                    onSendVerificationResponse(result.result)
                }
                if (result is MwResult.ErrorResult) {
                    postNews(VerificationResult.VerificationFailed)
                }
                // The loading flag is cleared after both the success path and the error path have
                // posted their news.
                sendMessage(Change.Loading(false))
            }
        }
    }

    /**
     * Pure mapping from a Change to the next state, with no side effects.
     */
    inner class StateReducer : Reducer<State, Change> {
        override fun State.reduce(
            msg: Change
        ): State {
            return when (msg) {
                is Change.Preloaded -> State.Loaded(
                    firstName = msg.firstName,
                    lastName = msg.lastName,
                    dateOfBirth = State.Loaded.DateOfBirthState.Empty,
                    documentId = msg.documentId,
                    documentNumber = State.Loaded.Field(msg.documentNumber),
                    email = State.Loaded.Field(msg.email),
                    address = State.Loaded.Field(msg.address),
                )

                // Replaces any current state, including a Loaded one.
                Change.FailedToPreload -> State.PreloadFailed

                is Change.FirstNameChanged -> mutateLoadedStatus {
                    copy(firstName = firstName.copy(data = msg.firstName))
                }

                is Change.LastNameChanged -> mutateLoadedStatus {
                    copy(lastName = lastName.copy(data = msg.lastName))
                }

                is Change.DocumentIdChanged -> mutateLoadedStatus {
                    copy(documentId = msg.documentId)
                }

                is Change.DocumentNumberChanged -> mutateLoadedStatus {
                    copy(documentNumber = documentNumber.copy(data = msg.documentNumber))
                }

                is Change.DateOfBirthChanged -> mutateLoadedStatus {
                    // The first date entry turns Empty into Filled. Every later entry replaces the
                    // Field, which keeps only the new data and the default settings.
                    copy(
                        dateOfBirth = State.Loaded.DateOfBirthState.Filled(
                            State.Loaded.Field(
                                data = msg.dateOfBirth
                            )
                        )
                    )
                }

                is Change.EmailChanged -> mutateLoadedStatus {
                    copy(email = email.copy(data = msg.email))
                }

                is Change.AddressChanged -> mutateLoadedStatus {
                    copy(address = address.copy(data = msg.address))
                }

                is Change.Loading -> mutateLoadedStatus {
                    copy(isLoading = msg.isLoading)
                }
            }
        }

        // Applies the change only to a loaded state; other states are returned unchanged.
        private fun State.mutateLoadedStatus(
            mutate: State.Loaded.() -> State
        ): State {
            return when (this) {
                is State.Loaded -> mutate(this)
                else -> this
            }
        }
    }
}
