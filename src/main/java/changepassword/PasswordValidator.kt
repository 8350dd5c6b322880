package changepassword

import app.platform.ValidatedData

/**
 * Validates the three fields of the change-password form: the current password and the new one by
 * their rules, the repeat against the new password.
 */
interface PasswordValidator {
    fun validateCurrentPassword(password: String): ValidatedData

    fun validateNewPassword(password: String): ValidatedData

    fun validateConfirmation(password: String, confirmationPassword: String): ValidatedData

    /** The same as [validateCurrentPassword], under the name the reducer uses. */
    fun validateCurrent(password: String): ValidatedData = validateCurrentPassword(password)

    /** The same as [validateNewPassword], under the name the reducer uses. */
    fun validateNew(password: String): ValidatedData = validateNewPassword(password)
}
