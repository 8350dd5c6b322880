/*
 * Suspend-style grant of sign-up bonus parameters, completing through the given Continuation.
 */
package app.signup.bonus;

import kotlin.coroutines.Continuation;

import pm.tech.block.signup_common.SignUpBonusParams;

public interface SignUpBonusGranter {
    Object grant(SignUpBonusParams signUpBonusParams, Continuation continuation);
}
