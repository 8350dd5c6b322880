/*
 * Validates the three password fields. The current and new passwords go to their own configured
 * field validators. The confirmation is checked here by plain string equality.
 */
package changepassword

import validation.FieldValidator
import sdui.config.RegexValidator.ValidationResult
import app.platform.ValidatedData

class ChangePasswordValidator(
    private val currentPasswordValidator: FieldValidator,
    private val newPasswordValidator: FieldValidator,
) : PasswordValidator {
    override fun validateCurrentPassword(password: String): ValidatedData =
        currentPasswordValidator.validate(password)

    override fun validateNewPassword(password: String): ValidatedData =
        newPasswordValidator.validate(password)

    /**
     * Case-sensitive exact match with no error messages: "abc" against "abd" gives an invalid
     * result with an empty list.
     */
    override fun validateConfirmation(
        password: String,
        confirmationPassword: String
    ): ValidatedData =
        ValidatedData(
            input = confirmationPassword,
            result = ValidationResult(password == confirmationPassword, emptyList()),
        )
}
