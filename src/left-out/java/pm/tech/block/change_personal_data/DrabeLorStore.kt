package pm.tech.block.change_personal_data

import app.feature.state.Feature
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId

/**
 * Contract of the personal-data form: actions go in, one state comes out, and submit outcomes are
 * reported as separate effects.
 */
internal interface DrabeLorStore : Feature<DrabeLorStore.PersonalDataAction, DrabeLorStore.PersonalDataState, DrabeLorStore.PersonalDataEffect> {

    sealed interface PersonalDataState {
        data object Loading : PersonalDataState
        /**
         * Field states are keyed by id, so each field id has at most one state.
         */
        data class Loaded(
            val fields: Map<PersonalDataFieldId, PersonalDataFieldUiState>,
            val wasAtLeastOneSubmit: Boolean,
            val isProcessing: Boolean,
        ) : PersonalDataState
        data object Error : PersonalDataState
    }

    sealed interface PersonalDataAction {
        data object Reload : PersonalDataAction
        data object Submit : PersonalDataAction
        data class ChangeTextField(val fieldId: PersonalDataFieldId, val value: String) : PersonalDataAction
        data class ChangeDateField(val fieldId: PersonalDataFieldId, val timeMs: Long) : PersonalDataAction
        data class OpenPicker(val fieldId: PersonalDataFieldId) : PersonalDataAction
    }

    sealed interface PersonalDataEffect {
        data object OnSubmitSuccess : PersonalDataEffect
        data class OnSubmitError(val message: String) : PersonalDataEffect
    }
}
