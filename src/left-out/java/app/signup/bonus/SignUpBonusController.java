package app.signup.bonus;

import C9.A_2;
import C9.H_2;
import C9.g_2;

import Z8.b_2;

import kotlin.Unit;

import pm.tech.block.signup_common.SignUpBonusParams;

public final class SignUpBonusController implements SignUpBonusService {
    /**
     * getBonusFlow returns this same object, so params passed to grant are delivered through it.
     */
    private final A_2 bonusFlow = H_2.b(0, 0, null, 7, null);

    @Override // app.signup.bonus.BonusFlowProvider
    public g_2 getBonusFlow() {
        return this.bonusFlow;
    }

    @Override // app.signup.bonus.SignUpBonusGranter
    public Object grant(SignUpBonusParams signUpBonusParams, b_2 continuation) {
        // Returns Unit when the emission finishes without suspending.
        Object emit = this.bonusFlow.emit(signUpBonusParams, continuation);
        // Pass the suspension marker through when the emission suspends
        return emit == a9.b_2.f() ? emit : Unit.INSTANCE;
    }
}
