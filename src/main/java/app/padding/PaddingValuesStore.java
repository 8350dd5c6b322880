/*
 * Keeps the current padding in a MutableStateFlow seeded with the shared zero padding and
 * republishes each value emitted into it. emit forwards to the state flow's own emit and passes
 * the suspension marker through, so the caller's coroutine can suspend.
 */
package app.padding;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.Unit;

public final class PaddingValuesStore implements PaddingValuesSink, FlowHolder {

    /**
     * StateFlow conflates by equals, so emitting padding equal to the current value does not
     * notify collectors.
     */
    private final MutableStateFlow state = StateFlowKt.MutableStateFlow(PaddingValues.COMPANION.getZero());

    @Override
    public Object emit(PaddingValues paddingValues, Continuation continuation) {
        Object emit = getFlow().emit(paddingValues, continuation);
        // Any result other than IntrinsicsKt.getCOROUTINE_SUSPENDED() is replaced by Unit.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }

    @Override
    public MutableStateFlow getFlow() {
        return this.state;
    }
}
