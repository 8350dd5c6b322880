/*
 * Defines the contract of a verification form feature: the form actions it accepts, the screen
 * states it exposes and the results it reports. The screen is in one of three states (PreLoading,
 * PreloadFailed or Loaded). Loaded holds one validated Field per input and a loading flag, and its
 * isFormValid property decides whether the form as a whole passes.
 */
package pm.tech.verification_gh

import app.feature.state.Feature
import app.platform.ValidatedData

interface VerificationGhContract : Feature<VerificationGhContract.FormAction, VerificationGhContract.ScreenState, VerificationGhContract.VerificationResult> {

    sealed interface ScreenState {
        data class Loaded(
            val firstName: Field,
            val lastName: Field,
            val dateOfBirth: DateOfBirthState,
            val documentId: DocumentId,
            val documentNumber: Field,
            val email: Field,
            val address: Field,
            val isLoading: Boolean = false
        ) : ScreenState {

            // Every field, including a filled date of birth, must carry a valid result
            val isFormValid: Boolean
                get() = listOf(
                    firstName,
                    lastName,
                    (dateOfBirth as? DateOfBirthState.Filled)?.field,
                    documentNumber,
                    email,
                    address
                ).all {
                    // A null at any step compares unequal to true, so an Empty date of birth or a
                    // field without a result makes the form invalid; documentId is not part of
                    // this check.
                    it?.data?.result?.isValid == true
                }

            data class Field(val data: ValidatedData, val enabled: Boolean = true)

            sealed interface DateOfBirthState {
                data object Empty : DateOfBirthState
                data class Filled(val field: Field) : DateOfBirthState
            }
        }

        data object PreLoading : ScreenState
        data object PreloadFailed : ScreenState

        /**
         * Returns null for PreLoading and PreloadFailed, so callers read form data only when it is
         * loaded.
         */
        val asLoaded: Loaded?
            get() = this as? Loaded
    }


    sealed interface FormAction {
        data class FirstNameChanged(val firstName: String) : FormAction
        data class LastNameChanged(val lastName: String) : FormAction
        data class DateOfBirthChanged(val dateOfBirth: Long) : FormAction
        /**
         * A LinkedHashMap keeps the insertion order of the document ids with their labels.
         */
        data class DocumentIdClicked(val translations: LinkedHashMap<DocumentId, String>): FormAction
        data class DocumentNumberChanged(val documentNumber: String) : FormAction
        data class EmailChanged(val email: String) : FormAction
        data class AddressChanged(val address: String) : FormAction
        data object RetryClicked : FormAction
        data object SubmitClicked : FormAction
    }

    sealed interface VerificationResult {
        data class VerificationCompleted(val isVerified: Boolean) : VerificationResult
        data object VerificationFailed : VerificationResult
    }

}
