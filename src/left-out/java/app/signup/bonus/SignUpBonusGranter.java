package app.signup.bonus;

import Z8.b_2;

import pm.tech.block.signup_common.SignUpBonusParams;

/**
 * Implemented by SignUpBonusController, where grant emits the params into the bonus flow.
 */
public interface SignUpBonusGranter {
    Object grant(SignUpBonusParams signUpBonusParams, b_2 continuation);
}
