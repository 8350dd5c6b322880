/*
 * Sends the old and new passwords to the API as one ChangePasswordRequest and returns the API's
 * Result unchanged.
 */
package changepassword

import pm.tech.block.change_password_v2.ChangePasswordRequest

class ChangePasswordApiRepository(private val api: ChangePasswordApi) : ChangePasswordManager {
    override suspend fun changePassword(oldPassword: String, newPassword: String): Result<Unit> {
        return api.changePassword(ChangePasswordRequest(oldPassword, newPassword))
    }
}
