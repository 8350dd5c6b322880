/*
 * Builds a SignUpPhoneV4Block from a bonus flow provider, a sign-up fields validator and the bonus
 * appearance settings.
 */
package pm.tech.block.signup_phone_v4;

import app.signup.bonus.BonusFlowProvider;

public interface SignUpPhoneV4Factory {
    SignUpPhoneV4Block create(BonusFlowProvider bonusFlowProvider, SignUpFieldsValidator signUpValidator, SignUpPhoneV4AppearanceConfig.BonusConfig bonusConfig);
}
