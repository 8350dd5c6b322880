/*
 * Describes an identity verification screen as a state and event contract. The implementing view
 * gets each State through render, which forwards to updateState. It is typed to Event through
 * EventSinkFactory. State is Loading, Loaded with one model per form field plus a submit button,
 * or Error with a title, a message and a button. Events cover retry, changes to each field, the
 * document type click and submit.
 */
package pm.tech.verification_gh

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface VerificationContract : EventSink<VerificationContract.State>, EventSinkFactory<VerificationContract.Event> {

    fun updateState(state: State)

    /**
     * Implementations only need to provide updateState, because every render call ends up there.
     */
    override fun render(state: State) = updateState(state)

    sealed interface State {
        data object Loading : State

        data class Loaded(
            val firstName: InputFieldModel,
            val lastName: InputFieldModel,
            val birthDate: PickerFieldModel,
            val documentType: PickerFieldModel,
            val documentNumber: DocumentNumberFieldModel,
            val email: InputFieldModel,
            val address: InputFieldModel,
            val submitButton: ButtonEntity,
        ) : State

        // Error has its own ButtonEntity, kept apart from the submit button in Loaded.
        data class Error(
            val title : String,
            val message: String,
            val errorButtonEntity: ButtonEntity
        ) : State
    }

    sealed interface Event {
        data object OnRetryClicked : Event

        // [start_type_section]

        data object OnDocumentTypeClicked : Event

        /**
         * The birth date arrives as a Long, unlike the other field events, which carry String
         * values.
         */
        data class OnBirthDateChanged(val value: Long) : Event

        // [end_type_section]

        // [start_user_info_section]

        data class OnFirstNameChanged(val value: String) : Event

        data class OnLastNameChanged(val value: String) : Event

        // [end_user_info_section]

        // [start_document_number_section]

        data class OnDocumentNumberChanged(val value: String) : Event

        // [end_document_number_section]

        // [start_contacts_info_section]

        data class OnEmailChanged(val value: String) : Event

        data class OnAddressChanged(val value: String) : Event

        // [end_contacts_info_section]

        data object OnSubmitClicked : Event
    }
}
