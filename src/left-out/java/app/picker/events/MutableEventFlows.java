package app.picker.events;

import flow.combine.Flow2;
import flow.combine.FlowFactory;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.coroutines.Continuation;

import coroutines.intrinsics.CoroutineIntrinsics;

import kotlin.Unit;

public final class MutableEventFlows implements MutableEventsBus {
    private final MutableSharedFlow commands;
    private final MutableSharedFlow events;

    public MutableEventFlows() {
        this.events = FlowFactory.createSharedFlow$default(1, 0, null, 6, null);
        this.commands = FlowFactory.createSharedFlow$default(1, 0, null, 6, null);
    }

    /**
     * getFlow exposes commands, fed by emitValue; getStateFlow exposes events, fed by sendEvent.
     */
    @Override // app.picker.events.FlowProvider
    public Flow2 getFlow() {
        return this.commands;
    }

    @Override // app.picker.events.StateFlowProvider
    public Flow2 getStateFlow() {
        return this.events;
    }

    @Override // app.picker.events.FlowEmitter
    public Object emitValue(OnItemSelectedV2 onItemSelectedV2, Continuation continuation) {
        Object emit = this.commands.emit(onItemSelectedV2, continuation);

        Unit instance;
        // When emit suspends, the marker is passed up so the caller resumes later; otherwise
        // emission finished and Unit is returned.
        if (emit == CoroutineIntrinsics.getCoroutineSuspended()) {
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
        // The suspension handling is the same as in emitValue.
        if (emit == CoroutineIntrinsics.getCoroutineSuspended()) {
            return emit;
        } else {
            instance = Unit.INSTANCE;
        }

        return instance;
    }
}
