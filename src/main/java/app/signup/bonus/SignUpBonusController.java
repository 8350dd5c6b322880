/*
 * Relays sign-up bonus parameters from grant callers to collectors of getBonusFlow through one
 * shared flow. The flow has no replay and no buffer, so grant suspends until every active
 * collector has taken the value. With no collectors the emission completes at once and the value
 * is lost.
 */
package app.signup.bonus;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;

import kotlin.Unit;

import pm.tech.block.signup_common.SignUpBonusParams;

public final class SignUpBonusController implements SignUpBonusService {
    /**
     * Replay 0 and extra capacity 0 mean a collector that subscribes later never sees earlier
     * grants.
     */
    private final MutableSharedFlow bonusFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    @Override // app.signup.bonus.BonusFlowProvider
    public Flow getBonusFlow() {
        return this.bonusFlow;
    }

    @Override // app.signup.bonus.SignUpBonusGranter
    public Object grant(SignUpBonusParams signUpBonusParams, Continuation continuation) {
        Object emit = this.bonusFlow.emit(signUpBonusParams, continuation);
        // Pass the suspension marker through when the emission suspends
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }
}
