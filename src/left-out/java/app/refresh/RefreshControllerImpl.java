package app.refresh;

import kotlin.coroutines.Continuation;

import intrinsics.CoroutineIntrinsics;

import flow.combine.Flow2;
import flow.combine.FlowFactory;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;

public final class RefreshControllerImpl implements RefreshController {
    /**
     * Refresh signals carry no data; only Unit is emitted.
     */
    private final MutableSharedFlow refreshFlow = FlowFactory.createSharedFlow(0, 0, null, 6, null);

    @Override
    public Flow2 getRefreshFlow() {
        return this.refreshFlow;
    }

    public Object refresh(Continuation continuation) {
        MutableSharedFlow flow = this.refreshFlow;
        // Returns the suspended marker when emit suspends, otherwise Unit, so the caller resumes
        // correctly.
        Object emit = flow.emit(Unit.INSTANCE, continuation);
        return emit == CoroutineIntrinsics.getCoroutineSuspended() ? emit : Unit.INSTANCE;
    }
}
