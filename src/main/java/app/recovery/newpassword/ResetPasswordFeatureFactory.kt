package app.recovery.newpassword

import app.auth.errors.AuthErrorTranslator
import app.feature.state.FeatureFactory
import pm.tech.block.auth_phone.form_api.AuthApi

/**
 * Makes the new-password store provider of one block, with the validation built from that block's
 * password rules.
 */
class ResetPasswordFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val authenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
) : RequestFactory {
    override fun create(resourceLookup: ResourceLookup): ResetPasswordStoreProvider =
        ResetPasswordStoreProvider(featureFactory, authenticator, networkErrorMapper, resourceLookup)
}
