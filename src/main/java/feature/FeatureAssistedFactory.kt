package feature

import picker.BottomSheetPickerItemSelectedObserver
import picker.ShowBottomSheetPickerRegularEmitter
import pm.tech.verification_gh.AccountVerificationGhFeatureFactory
import validation.Validator

/** Builds the verification form's feature factory from the block's validator and picker relays. */
internal fun interface FeatureAssistedFactory {
    fun create(
        validator: Validator,
        pickerRelay: ShowBottomSheetPickerRegularEmitter,
        resultRelay: BottomSheetPickerItemSelectedObserver,
    ): AccountVerificationGhFeatureFactory
}
