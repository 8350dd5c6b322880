package pm.tech.verification_gh

import app.input.field.FieldEditState
import app.input.field.InputField
import app.input.field.InputFieldAdapter
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.verification_gh.VerificationGhContract.ScreenState.Loaded.Field

/** A field of the verification form as the view draws it: one that takes text or one that opens a picker. */
sealed class InputFieldModel(val field: InputField)

class EditableInputField(field: InputField) : InputFieldModel(field)

class ReadOnlyInputField(field: InputField) : InputFieldModel(field)

typealias TextInputModel = InputFieldModel
typealias PickerFieldModel = ReadOnlyInputField
typealias PickerInputModel = ReadOnlyInputField
typealias DocumentNumberFieldModel = EditableInputField
typealias MaskedInputModel = EditableInputField

/** A text field of [value]: frozen while the form is sent, read-only when the backend gave its value. */
internal fun toNodeParams(
    value: Field,
    presenter: InputFieldAdapter,
    fieldConfig: FieldConfig,
    isFrozen: Boolean,
): InputFieldModel = EditableInputField(
    presenter.createField(
        fieldConfig = fieldConfig,
        validatedData = value.data,
        inputState = when {
            isFrozen -> FieldEditState.Disabled
            value.enabled -> FieldEditState.Editable
            else -> FieldEditState.ReadOnly
        },
    ),
)

/** The birth date and document configs, which the block's versions keep under those names. */
internal val AccountVerificationGhNodeAppearanceConfig.birthDateConfig get() = getBirthDateConfig()
internal val AccountVerificationGhNodeAppearanceConfig.documentConfig get() = getDocumentConfig()

/** The loaded form, or null before it loads or when loading failed. */
internal fun VerificationGhContract.ScreenState.toLoaded(): VerificationGhContract.ScreenState.Loaded? = asLoaded
