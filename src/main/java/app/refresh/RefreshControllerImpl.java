/*
 * Broadcasts refresh signals as Unit values on a shared flow, which subscribers obtain through
 * getRefreshFlow.
 */
package app.refresh;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;

public final class RefreshControllerImpl implements RefreshController {
    /**
     * With no replay and no buffer, emit suspends until every current subscriber takes the value.
     * With no subscribers, the signal is dropped.
     */
    private final MutableSharedFlow refreshFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    @Override
    public Flow getRefreshFlow() {
        return this.refreshFlow;
    }

    public Object refresh(Continuation continuation) {
        MutableSharedFlow flow = this.refreshFlow;
        Object emit = flow.emit(Unit.INSTANCE, continuation);
        // Follows the suspend convention: the suspended marker is passed up while emit waits, and
        // Unit is returned otherwise.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }
}
