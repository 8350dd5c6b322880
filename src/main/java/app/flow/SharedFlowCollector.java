package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;

import kotlin.Unit;

public final class SharedFlowCollector
implements Emitter {
    private final MutableSharedFlow events;

    public SharedFlowCollector() {
        this.events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    }

    @Override
    public Object emit(EventsFeature eventsFeature, Continuation continuation) {
        Object object = this.events.emit(eventsFeature, continuation);
        // The events result is passed through only when it equals IntrinsicsKt.getCOROUTINE_SUSPENDED(). Any other outcome is
        // reported as Unit.
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
