/*
 * Two-channel event bus built on shared flows. sendEvent pushes ShowPickerV2 into events, which
 * getStateFlow exposes, and emitValue pushes OnItemSelectedV2 into commands, which getFlow
 * exposes. Both emit methods suspend while the underlying flow suspends.
 */
package app.picker.events;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

public final class MutableEventFlows implements MutableEventsBus {
    private final MutableSharedFlow commands;
    private final MutableSharedFlow events;

    public MutableEventFlows() {
        // Replay 1 with no extra buffer: a new collector receives the last emitted value at once,
        // and emit suspends while a subscriber has not yet taken the buffered value.
        this.events = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        // Same settings for the OnItemSelectedV2 channel.
        this.commands = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
    }

    @Override // app.picker.events.FlowProvider
    public Flow getFlow() {
        // Despite the method name, this returns the commands flow that emitValue writes to.
        return this.commands;
    }

    @Override // app.picker.events.StateFlowProvider
    public Flow getStateFlow() {
        return this.events;
    }

    @Override // app.picker.events.FlowEmitter
    public Object emitValue(OnItemSelectedV2 onItemSelectedV2, Continuation continuation) {
        Object emit = this.commands.emit(onItemSelectedV2, continuation);

        Unit instance;
        // A suspended emit passes COROUTINE_SUSPENDED up so the caller suspends too; otherwise the
        // call completes with Unit.
        if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return emit;
        } else {
            instance = Unit.INSTANCE;
        }

        return instance;
    }

    @Override // app.picker.events.EventSender
    public Object sendEvent(ShowPickerV2 showPickerV2, Continuation continuation) {
        Object emit = this.events.emit(showPickerV2, continuation);

        Unit instance;
        // Same suspension hand-off as emitValue, for the events flow.
        if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return emit;
        } else {
            instance = Unit.INSTANCE;
        }

        return instance;
    }
}
