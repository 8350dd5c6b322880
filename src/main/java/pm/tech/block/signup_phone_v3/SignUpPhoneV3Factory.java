/*
 * Builds a SignUpPhoneV3Feature from a bonus flow provider, a credential validator and the
 * appearance config's bonus settings.
 */
package pm.tech.block.signup_phone_v3;

import app.auth.CredentialValidator;
import app.signup.bonus.BonusFlowProvider;

public interface SignUpPhoneV3Factory {
    SignUpPhoneV3Feature create(
            BonusFlowProvider bonusFlowProvider,
            CredentialValidator credentialValidator,
            SignUpPhoneV3AppearanceConfig.BonusConfig bonusConfig
    );
}
