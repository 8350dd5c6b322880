package pm.tech.block.change_personal_data

import drabelor.PersonalDataField
import personaldata.RequestFactory
import pm.tech.block.change_personal_data.DrabeLorStore.PersonalDataState
import java.util.Date

/*
 * The helpers that rebuild personal data fields with freshly validated values (the Kotlin form of
 * PersonalDataUpdates, which stays out). A silent update is one the back end filled in: it is not
 * validated and the field is no longer editable; the user's own changes keep the field editable.
 */

internal fun withNames(
    field: PersonalDataField.StringField,
    value: String,
    rawValue: String,
    silent: Boolean,
    requestFactory: RequestFactory,
): PersonalDataField.StringField = field.copy(
    isEditable = !silent,
    fieldValue = PersonalDataField.StringFieldValue(requestFactory.validateText(field.id.value, silent, value, rawValue)),
)

/** A null date leaves the field without a value. */
internal fun withDate(
    field: PersonalDataField.DateField,
    date: Date?,
    silent: Boolean,
    requestFactory: RequestFactory,
): PersonalDataField.DateField = field.copy(
    isEditable = !silent,
    fieldValue = date?.let { PersonalDataField.LongFieldValue(requestFactory.validateLongRange(field.id.value, silent, it.time)) },
)

internal fun withPickerValue(
    field: PersonalDataField.PickerField,
    value: String,
    rawValue: String = value,
    isPrefilled: Boolean,
    validator: RequestFactory,
): PersonalDataField.PickerField = field.copy(
    isEditable = !isPrefilled,
    fieldValue = PersonalDataField.StringFieldValue(validator.validatePicker(field.id.value, isPrefilled, value, rawValue)),
)

/** Runs [action] only for a loaded state; other states are ignored. */
internal fun PersonalDataState.whenLoaded(action: PersonalDataState.LoadedState.() -> Unit) {
    if (this is PersonalDataState.LoadedState) action()
}

/** Only a loaded state is transformed; any other state is returned unchanged. */
internal fun PersonalDataState.mutateWhenLoaded(
    transform: PersonalDataState.LoadedState.() -> PersonalDataState,
): PersonalDataState = if (this is PersonalDataState.LoadedState) transform() else this
