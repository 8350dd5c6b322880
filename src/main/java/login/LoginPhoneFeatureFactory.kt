/*
 * Builds log-in components. The injected feature factory, auth API, error translator, account,
 * balance and transfer services are held once and shared by every component this factory makes.
 */
package login

import app.account.AccountInfoManager
import app.account.balance.BalanceManager
import app.auth.errors.AuthErrorTranslator
import app.feature.state.FeatureFactory
import app.jalvedor.ownership.JalvedorTransfer
import pm.tech.block.auth_phone.form_api.AuthApi

/**
 * Makes the log-in component of one block, with the validator built from that block's field
 * configs.
 */
class LoginPhoneFeatureFactory internal constructor(
    private val featureFactory: FeatureFactory,
    private val formApiAuthenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
    private val accountInfoManager: AccountInfoManager,
    private val balanceManager: BalanceManager,
    private val jalvedorTransfer: JalvedorTransfer,
) {
    /**
     * Each call returns a new component, and only the validator passed here differs between
     * components.
     */
    fun create(validator: LoginValidator): LoginPhoneV2Component = LoginPhoneV2Component(
        featureFactory,
        formApiAuthenticator,
        networkErrorMapper,
        accountInfoManager,
        balanceManager,
        jalvedorTransfer,
        validator,
    )
}
