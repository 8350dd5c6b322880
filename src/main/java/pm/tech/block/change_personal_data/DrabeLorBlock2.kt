/*
 * Drives an editable personal-data form as a state feature. A bootstrapper emits one Unit action,
 * the actor loads stored values and maps them onto the configured fields, and the reducer turns
 * the actor's messages into Loading, Loaded or Error state. User intents and picker selections
 * both go through the actor, which reads the current state through getState, sends Message values
 * to the reducer and posts effects for submit outcomes. Pickers are opened by sending events to
 * the regular or country picker, and their selections return through flows that the actor starts
 * collecting when the bootstrap action arrives.
 */
package pm.tech.block.change_personal_data

import cancellation.Cancellable
import cancellation.Consumer
import countrypicker.CountryPickerEvent
import countrypicker.CountryPickerFlowProvider
import date.LocalDateParser
import app.feature.state.Bootstrapper
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import ui.ActionBatch
import ui.CallbackExecutor
import drabelor.PersonalDataField
import drabelor.PersonalDataField.PickerField
import app.initialstate.StateAction
import initialstate.StateActionSender
import java.util.Date
import jsonext.extractStringOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance
import app.picker.events.OnItemSelectedV2
import kotlin.coroutines.CoroutineContext
import drabelor.mapper.ErrorMessageMapper
import personaldata.PersonalDataManager
import app.picker.events.EventSender
import app.picker.events.FlowProvider
import app.picker.events.ShowPickerV2
import pm.tech.block.change_personal_data.DrabeLorStore.PersonalDataAction
import pm.tech.block.change_personal_data.DrabeLorStore.PersonalDataEffect
import pm.tech.block.change_personal_data.DrabeLorStore.PersonalDataState
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId
import pm.tech.network.MwResult
import personaldata.RequestFactory

/** Edits personal information fields. */
internal class DrabeLorBlock2(
    private val fieldValidator: RequestFactory,
    private val networkErrorMapper: ErrorMessageMapper,
    private val regularPickerEmitter: EventSender,
    private val regularPickerObserver: FlowProvider,
    private val countryPickerEmitter: StateActionSender,
    private val countryPickerObserver: CountryPickerFlowProvider,
    private val featureFactory: FeatureFactory,
    private val personalDataManager: PersonalDataManager,
    private val localDateParser: LocalDateParser
) {

    /**
     * Messages go from DrabeLorActor to DrabeLorReducer, and each one selects exactly one branch
     * of reduce.
     */
    sealed interface Message {

        /**
         * Replaces whatever state is current with ErrorState, dropping any loaded fields.
         */
        data object OnLoadError : Message

        /**
         * Replaces the whole state with LoadingState, so a reload discards fields that were
         * already loaded.
         */
        data object OnLoading : Message

        /**
         * Clears the processing flag and switches validation display on, whether the submit
         * succeeded, failed or never reached the network.
         */
        data object OnProcessingFinish : Message

        /**
         * Only marks the loaded state as processing and leaves the fields untouched.
         */
        data object OnProcessingStart : Message

        /** Sets the list of available fields. */
        data class OnFieldsSet(val data: List<PersonalDataField>) : Message

        /** Used when a field got a new value. */
        data class OnFieldUpdated(val field: PersonalDataField) : Message
    }

    /** Emits a single start action when the feature is launched. */
    class PersonalDataSubscription : Bootstrapper<Unit> {

        /**
         * Holds the single Unit value, and all three overrides below delegate to this batch, so
         * that Unit is the action that reaches DrabeLorActor.onAction.
         */
        private val loadActions = ActionBatch(Unit)

        override fun subscribe(callback: (Unit) -> Unit): Cancellable = loadActions.subscribe(callback)

        override fun cancel() = loadActions.cancel()

        override operator fun invoke() = loadActions()
    }

    /**
     * @param mainContext [CoroutineContext] the feature's executor runs on.
     */
    fun createFeature(
        availableFields: List<PersonalDataField>,
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): DrabeLorStore = DrabeLorFeatureWrapper(mainContext, availableFields)

    /**
     * Exposes the feature as a DrabeLorStore by delegating every call to the created
     * feature.
     */
    inner class DrabeLorFeatureWrapper(
        mainContext: CoroutineContext,
        availableFields: List<PersonalDataField>,
    ) : DrabeLorStore, Feature<PersonalDataAction, PersonalDataState, PersonalDataEffect> {
        // Built once per wrapper and started in LoadingState. The actor and reducer are inner
        // classes, so they share the block's injected managers, mappers and picker channels.
        private val feature = featureFactory.create(
            name = "DrabeLorFeature",
            initialState = PersonalDataState.LoadingState,
            bootstrapper = PersonalDataSubscription(),
            executor = DrabeLorActor(mainContext, availableFields),
            reducer = DrabeLorReducer(),
        )

        override fun accept(intent: PersonalDataAction) = feature.accept(intent)

        // The store's init is mapped onto start, and the other members only forward to the
        // feature.
        override fun init() = feature.start()

        override val state: PersonalDataState get() = feature.state

        override fun cancel() = feature.cancel()

        // States are exposed through the feature's subscribe, while labels, which are the
        // PersonalDataEffect values, come through its observe.
        override fun observeStates(consumer: Consumer<PersonalDataState>): Cancellable = feature.subscribe(consumer)

        override fun observeLabels(consumer: Consumer<PersonalDataEffect>): Cancellable = feature.observe(consumer)
    }

    /**
     * Runs on mainContext and launches its work in the executor's scope. It uses sendMessage to
     * feed the reducer and postNews to emit one-off effects.
     */
    inner class DrabeLorActor(
        mainContext: CoroutineContext,
        private val availableFields: List<PersonalDataField>,
    ) : CallbackExecutor<PersonalDataAction, Unit, PersonalDataState, Message, PersonalDataEffect>(mainContext) {

        /**
         * observePickers is called only here, so the picker collectors start once per feature, and
         * a later ReloadAction reloads the data without starting them again.
         */
        override fun onAction(action: Unit, getState: () -> PersonalDataState) {
            loadFields()
            observePickers(getState)
        }

        override fun onIntent(
            intent: PersonalDataAction,
            getState: () -> PersonalDataState,
        ) {
            // ChangeTextFieldAction goes to updateSelectionField, which accepts only StringField
            // entries. Picker values never arrive as intents; they come only from observePickers.
            when (intent) {
                is PersonalDataAction.ReloadAction -> loadFields()
                is PersonalDataAction.OpenPickerAction -> openPicker(getState, fieldId = intent.fieldId)
                is PersonalDataAction.ChangeTextFieldAction -> updateSelectionField(
                    getState, fieldId = intent.fieldId, value = intent.value
                )

                is PersonalDataAction.ChangeDateFieldAction -> updateDateField(
                    getState, fieldId = intent.fieldId, timeMs = intent.timeMs
                )

                // SubmitAction is matched by equality, while the other actions are matched by type
                // because they carry data.
                PersonalDataAction.SubmitAction -> submitFields(getState)
            }
        }

        /** Fills fields with corresponding data from back end. */
        private fun loadFields() {
            // Sent before the request is launched, so the UI shows loading during both the first
            // load and any reload.
            sendMessage(Message.OnLoading)
            scope.launch {
                // The request suspends inside scope, and any message it produces is sent only
                // after load returns.
                val requestResult = personalDataManager.load()
                if (requestResult is MwResult.SuccessResult) {
                    // The list is built from availableFields rather than from the response. A
                    // field whose id is missing from the response, or whose value is not a string,
                    // still appears with a null raw value and is marked as not prefilled.
                    sendMessage(Message.OnFieldsSet(availableFields.map { availableField ->
                        val fieldDataJson = requestResult.result[availableField.id.value]
                        val resultFieldData: String? = fieldDataJson?.extractStringOrNull()
                        when (availableField) {
                            is PersonalDataField.StringField -> {
                                // The displayed value has the prefix stripped, while the raw
                                // string is kept as the stored value. For example, with
                                // prefixToRemove "+" and a raw value "+123", withNames receives
                                // "123" and "+123", and isPrefilled is true.
                                withNames(
                                    availableField,
                                    stripPrefix(resultFieldData ?: "", resultFieldData, availableField),
                                    resultFieldData ?: "",
                                    resultFieldData != null, fieldValidator
                                )
                            }

                            is PersonalDataField.DateField -> withDate(
                                availableField,
                                localDateParser.parse(resultFieldData),
                                resultFieldData != null, fieldValidator,
                            )

                            is PersonalDataField.PickerField -> withPickerValue(
                                availableField,
                                resultFieldData
                                    ?.takeUnless(String::isEmpty) ?: availableField.predefinedValue
                                ?: "",
                                isPrefilled = resultFieldData != null,
                                validator = fieldValidator,
                            )
                        }
                    }
                    ))
                }
                // When the result is neither SuccessResult nor ErrorResult, no message is sent and
                // the state stays LoadingState.
                if (requestResult is MwResult.ErrorResult)
                    sendMessage(Message.OnLoadError)
            }
        }

        /**
         * @return whether all fields have valid values
         */
        private fun areAllFieldsValid(fields: Map<PersonalDataFieldId, PersonalDataField>) =
            fields.asSequence().map(Map.Entry<*, PersonalDataField>::value)
                .all(PersonalDataField::hasValidValue)

        /** Validates the loaded fields and saves them if all are valid. */
        private fun submitFields(getState: () -> PersonalDataState) {
            // Processing is flagged before any validity check, and each path in whenLoaded below
            // later sends OnProcessingFinish.
            sendMessage(Message.OnProcessingStart)
            getState().whenLoaded {
                // When any field is invalid, no request is made, and OnProcessingFinish is sent at
                // once, which turns validation display on. An empty field map counts as valid
                // because all on an empty sequence is true.
                if (!areAllFieldsValid(fields))
                    sendMessage(Message.OnProcessingFinish)
                else
                    scope.launch {
                        // Saves the fields map captured when submit ran, so edits made while the
                        // request is in flight are not part of this save.
                        val requestResult = personalDataManager.save(fields)
                        // In both outcomes, processing is finished before the effect is posted, so
                        // the state has left processing by the time the label is observed.
                        if (requestResult is MwResult.SuccessResult) {
                            sendMessage(Message.OnProcessingFinish)
                            postNews(PersonalDataEffect.OnSubmitSuccessEffect)
                        }
                        if (requestResult is MwResult.ErrorResult) {
                            // The error payload is turned into user-facing text by
                            // networkErrorMapper before it is posted as OnSubmitErrorEffect.
                            sendMessage(Message.OnProcessingFinish)
                            postNews(
                                PersonalDataEffect.OnSubmitErrorEffect(
                                    message = networkErrorMapper.map(requestResult.result),
                                )
                            )
                        }
                    }
            }
        }

        /** Edits date field data according to callback value. */
        private fun updateDateField(
            getState: () -> PersonalDataState,
            fieldId: PersonalDataFieldId,
            timeMs: Long,
        ) = getState().whenLoaded {
            (fields[fieldId] as? PersonalDataField.DateField)
                ?.takeIf(PersonalDataField.DateField::isEditable)?.also { dateField ->
                    sendMessage(Message.OnFieldUpdated(withDate(
                        dateField, Date(timeMs), false, fieldValidator,
                    )))
                }
        }

        /** Adds a prefix to a field value. */
        private fun addPrefix(value: String, field: PersonalDataField.StringField): String =
            if (field.prefixToRemove != null) field.prefixToRemove + value else value

        /** Removes the prefix from a field value when the raw value starts with it. */
        private fun stripPrefix(value: String, rawValue: String?, field: PersonalDataField.StringField): String =
            field.prefixToRemove?.takeIf { rawValue != null && rawValue.startsWith(it) }
                ?.let { value.removePrefix(it) } ?: value

        /** Edits text field data according to callback value. */
        private fun updateSelectionField(getState: () -> PersonalDataState, fieldId: PersonalDataFieldId, value: String) =
            getState().whenLoaded {
                (fields[fieldId] as? PersonalDataField.StringField)
                    ?.takeIf(PersonalDataField.StringField::isEditable)?.also { stringField ->
                        sendMessage(Message.OnFieldUpdated(withNames(
                            stringField,
                            value,
                            addPrefix(value, stringField),
                            false, fieldValidator,
                        )))
                    }
            }

        /** Edits picker field data according to the selected value. */
        private fun updateTextField(getState: () -> PersonalDataState, fieldId: PersonalDataFieldId, value: String) =
            getState().whenLoaded {
                (fields[fieldId] as? PersonalDataField.PickerField)
                    ?.takeIf(PersonalDataField.PickerField::isEditable)?.also { pickerField ->
                        sendMessage(Message.OnFieldUpdated(withPickerValue(
                            pickerField,
                            value,
                            isPrefilled = false,
                            validator = fieldValidator,
                        )))
                    }
            }

        /** Emits appropriate picker events to fetch values for a field. */
        private fun openPicker(getState: () -> PersonalDataState, fieldId: PersonalDataFieldId) = getState()
            .whenLoaded {
                (fields[fieldId] as? PersonalDataField.PickerField)?.also { pickerField ->
                    var selectedValue: String? = null
                    // selectedValue stays null when the field has no current value, so the picker
                    // opens with nothing selected.
                    pickerField.fieldValue?.data?.value?.also { selectedValue = it }
                    // Unlike the update methods, this path does not check isEditable, so a picker
                    // can be opened for a read-only field.
                    when (pickerField.type) {
                        PickerField.PickerType.REGULAR -> emitRegularSelection(
                            selectedValue,
                            pickerField.possibleValues,
                            fieldId.value
                        )

                        PickerField.PickerType.COUNTRY -> emitCountrySelection(
                            selectedValue, fieldId.value
                        )
                    }
                }
            }

        /**
         * Turns the field's possible values into picker items, keeping each key as the item id and
         * each description as its label.
         */
        private fun emitRegularSelection(
            selectionId: String?,
            pickerValues: List<PickerField.PossiblePickerValue>,
            fieldId: String,
        ) {
            // When the field has no possible values, no event is sent and no picker is shown.
            val pickerOptions = pickerValues.map { ShowPickerV2.Item(it.key, it.description) }
            if (pickerOptions.isNotEmpty()) scope.launch {
                // requestId is the field id, so the OnItemSelectedV2 event that comes back can be
                // routed to the same field.
                regularPickerEmitter.sendEvent(
                    ShowPickerV2(
                        requestId = fieldId, selectedId = selectionId, items = pickerOptions
                    )
                )
            }
        }

        /**
         * Sends the current ISO3 code, or null, as the initial selection, together with the field
         * id as requestId.
         */
        private fun emitCountrySelection(selectionId: String?, fieldId: String) {
            scope.launch {
                countryPickerEmitter.send(
                    StateAction.SetInitialState(
                        selectedIso3CountryCode = selectionId,
                        requestId = fieldId
                    )
                )
            }
        }

        /** Listens to picker events to receive field values from external sources. */
        private fun observePickers(getState: () -> PersonalDataState) {
            // Only OnItemSelectedV2 events are used. An event whose requestId does not match a
            // picker field, or that arrives while the state is not loaded, produces no update
            // because updateTextField casts and filters.
            scope.launch {
                regularPickerObserver.flow.filterIsInstance<OnItemSelectedV2>().collect { event ->
                    updateTextField(
                        getState,
                        fieldId = PersonalDataFieldId(event.requestId),
                        value = event.selectedId,
                    )
                }
            }
            scope.launch {
                // Only OnCountryPicked is handled, and it feeds the picked ISO3 code into the same
                // picker-field update path.
                countryPickerObserver.flow.collect { event ->
                    when (event) {
                        is CountryPickerEvent.OnCountryPicked -> updateTextField(
                            getState,
                            fieldId = PersonalDataFieldId(event.requestId),
                            value = event.selectedIso3CountryCode
                        )
                    }
                }
            }
        }

    }

    /**
     * Every branch builds the next state from the message and the current state, with no side
     * effects.
     */
    inner class DrabeLorReducer : Reducer<PersonalDataState, Message> {

        override fun PersonalDataState.reduce(msg: Message): PersonalDataState = when (msg) {
            // Any previous state, including a loaded one with edits, is discarded.
            Message.OnLoading -> PersonalDataState.LoadingState
            is Message.OnFieldsSet -> {
                // Fields are keyed by id. If two fields share an id, associateBy keeps the last
                // one, and validation display and processing are both reset.
                PersonalDataState.LoadedState(
                    fields = msg.data.associateBy { it.id },
                    isValidationShown = false,
                    isProcessing = false,
                )
            }

            is Message.OnFieldUpdated -> mutateWhenLoaded { updateField(msg, this) }
            // mutateWhenLoaded gives its block the loaded state as receiver, which is why this is
            // passed on as a LoadedState.
            Message.OnProcessingStart -> mutateWhenLoaded { setProcessing(this) }
            // Through setLoading, this leaves processing off and validation visible.
            Message.OnProcessingFinish -> mutateWhenLoaded { setLoading(this) }
            Message.OnLoadError -> PersonalDataState.ErrorState
        }

        /** Replaces a field with its updated version. */
        private fun updateField(msg: Message.OnFieldUpdated, state: PersonalDataState.LoadedState): PersonalDataState {
            // When the incoming field equals the stored one, the same state instance is returned,
            // so no new state is produced for an unchanged value.
            if (state.fields[msg.field.id] == msg.field)
                return state
            // The map is copied before the replacement, so the previous state's map is never
            // mutated.
            val newMap = state.fields.toMutableMap()
            newMap[msg.field.id] = msg.field

            return state.copy(
                fields = newMap,
            )
        }

        /** Sets the [PersonalDataState.LoadedState.isProcessing] property to true. */
        private fun setProcessing(state: PersonalDataState.LoadedState) = state.copy(isProcessing = true)

        /**
         * Sets the [PersonalDataState.LoadedState.isProcessing] property to false
         * and the [PersonalDataState.LoadedState.isValidationShown] property to true.
         */
        private fun setLoading(state: PersonalDataState.LoadedState) =
            state.copy(isValidationShown = true, isProcessing = false)

    }
}
