/*
 * Two-way payload channel built from two shared flows. send emits on input and receive emits on
 * output, and collectors read them through getInput and getOutput.
 */
package flow;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;

public final class EventBus implements EventSource, EventSink {
    /**
     * With no replay or buffer, send suspends until each collector takes the payload. The payload
     * is lost when nobody is collecting.
     */
    private final MutableSharedFlow input = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    /**
     * Replays the latest payload to late collectors. With no extra buffer, receive suspends while
     * a slow collector has not taken the previous payload.
     */
    private final MutableSharedFlow output = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);

    public Object send(ConfirmPayload confirmPayload, Continuation continuation) {
        MutableSharedFlow input = getInput();
        Object emit = input.emit(confirmPayload, continuation);
        // Passes up the suspended marker while emit waits, and returns Unit otherwise.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }

    public Object receive(ConfirmPayload confirmPayload, Continuation continuation) {
        MutableSharedFlow output = getOutput();
        Object emit = output.emit(confirmPayload, continuation);
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }

    @Override
    public MutableSharedFlow getOutput() {
        return this.output;
    }

    @Override
    public MutableSharedFlow getInput() {
        return this.input;
    }
}
