package dependency

import app.auth.errors.AuthErrorTranslator
import app.feature.state.FeatureFactory
import pm.tech.block.auth_phone.form_api.AuthApi

/**
 * Makes the phone-restore feature factory of one block, with the phone validator built from that
 * block's field config.
 */
internal class RestorePasswordPhoneFeatureFactoryClient(
    private val featureFactory: FeatureFactory,
    private val authenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
) {
    fun createDelegateFactory(validator: ConnectorProvider): RestorePasswordPhoneFeatureFactory =
        RestorePasswordPhoneFeatureFactory(featureFactory, authenticator, networkErrorMapper, validator)
}
