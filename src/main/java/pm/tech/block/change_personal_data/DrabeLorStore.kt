/*
 * Sets out the personal data store's contract as a Feature over its own action, state and effect
 * types. Feature's start, subscribe and observe are implemented here by calling init,
 * observeStates and observeLabels, so an implementation supplies only those three. States are
 * loading, loaded with fields keyed by id, and error. Actions reload, submit, edit text or date
 * fields, or open a picker. Effects report a successful submit or carry an error message.
 */
package pm.tech.block.change_personal_data

import app.feature.state.Feature
import cancellation.Cancellable
import cancellation.Consumer
import drabelor.PersonalDataField
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId

internal interface DrabeLorStore : Feature<DrabeLorStore.PersonalDataAction, DrabeLorStore.PersonalDataState, DrabeLorStore.PersonalDataEffect> {

    fun init()

    fun observeStates(consumer: Consumer<PersonalDataState>): Cancellable

    fun observeLabels(consumer: Consumer<PersonalDataEffect>): Cancellable

    override fun start() = init()

    override fun subscribe(consumer: Consumer<PersonalDataState>): Cancellable = observeStates(consumer)

    override fun observe(consumer: Consumer<PersonalDataEffect>): Cancellable = observeLabels(consumer)

    sealed interface PersonalDataState {
        data object LoadingState : PersonalDataState
        // Fields are keyed by id, so a loaded state holds at most one field per id.
        data class LoadedState(
            val fields: Map<PersonalDataFieldId, PersonalDataField>,
            val isValidationShown: Boolean,
            val isProcessing: Boolean,
        ) : PersonalDataState {
            /**
             * Reads isValidationShown directly, so the two values can never differ.
             */
            val wasAtLeastOneSubmit: Boolean get() = isValidationShown
        }
        data object ErrorState : PersonalDataState
    }

    sealed interface PersonalDataAction {
        data object ReloadAction : PersonalDataAction
        data object SubmitAction : PersonalDataAction
        data class ChangeTextFieldAction(val id: PersonalDataFieldId, val value: String) : PersonalDataAction {
            val fieldId: PersonalDataFieldId get() = id
        }
        /**
         * fieldId and timeMs only return id and time; they sit outside the constructor, so equals,
         * hashCode and copy see only id and time.
         */
        data class ChangeDateFieldAction(val id: PersonalDataFieldId, val time: Long) : PersonalDataAction {
            val fieldId: PersonalDataFieldId get() = id
            val timeMs: Long get() = time
        }
        data class OpenPickerAction(val id: PersonalDataFieldId) : PersonalDataAction {
            val fieldId: PersonalDataFieldId get() = id
        }
    }

    sealed interface PersonalDataEffect {
        data object OnSubmitSuccessEffect : PersonalDataEffect
        data class OnSubmitErrorEffect(val message: String) : PersonalDataEffect
    }
}
