package changepassword

import app.auth.errors.AuthErrorTranslator
import app.feature.state.FeatureFactory

/**
 * Makes the change-password feature factory of one block, with the validator built from that
 * block's field configs.
 */
class NodeParams(
    private val featureFactory: FeatureFactory,
    private val changePasswordManager: ChangePasswordManager,
    private val networkErrorMapper: AuthErrorTranslator,
) {
    fun create(passwordValidator: PasswordValidator): ChangePasswordFeatureFactory =
        ChangePasswordFeatureFactory(featureFactory, passwordValidator, changePasswordManager, networkErrorMapper)
}
