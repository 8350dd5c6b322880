/*
 * Declares the personal-data feature's contract: Load is its only action, and of the three states
 * only Loaded carries values keyed by item id.
 */
package pm.tech.block.view_personal_data

import app.feature.state.Feature

internal interface PersonalDataFeature : Feature<PersonalDataFeature.PersonalDataAction,
    PersonalDataFeature.PersonalDataState, PersonalDataFeature.PersonalDataEvent> {

    sealed interface PersonalDataState {

        /**
         * Reads data without casting; Loading and Error both yield null.
         */
        val personalDataOrNull: Map<String, Any?>? get() = when (this) {
            is Loaded -> personalData
            else -> null
        }

        data object Loading : PersonalDataState

        data object Error : PersonalDataState

        data class Loaded(val personalData: Map<String, Any?>) : PersonalDataState
    }

    sealed class PersonalDataAction {
        data object Load : PersonalDataAction()
    }

    sealed class PersonalDataEvent
}
