package changepassword

import app.input.field.FieldEditState
import app.input.field.InputField
import app.input.field.InputFieldAdapter
import app.platform.ValidatedData
import pm.tech.block.change_password_v2.ChangePasswordAppearanceConfigV2
import pm.tech.core.sdui.config.block.FieldConfig

/** The masked password field of a change-password field config. */
fun InputFieldAdapter.describe(
    spec: ChangePasswordAppearanceConfigV2.PasswordFieldConfig,
    value: ValidatedData,
    state: FieldEditState,
): InputField.MaskedInputField = createPasswordField(
    FieldConfig.Default(spec.label, spec.statesLocalization, spec.validator, FieldConfig.InputType.Password),
    value,
    state,
)

/** What a password field shows of the feature's value: the value as it was validated. */
object BalanceView {
    fun toFieldValue(value: ValidatedData): ValidatedData = value
}
