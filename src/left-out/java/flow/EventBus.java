package flow;

import kotlin.coroutines.Continuation;

import intrinsics.CoroutineIntrinsics;

import flow.combine.FlowFactory;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;

public final class EventBus implements EventSource, EventSink {
    /**
     * The two flows differ only in their first and fourth arguments: 0 and 7 here, 1 and 6 for
     * output.
     */
    private final MutableSharedFlow input = FlowFactory.createSharedFlow(0, 0, null, 7, null);
    private final MutableSharedFlow output = FlowFactory.createSharedFlow(1, 0, null, 6, null);

    /**
     * Emits to the input flow. The suspended marker is passed back so the caller suspends;
     * otherwise returns Unit.
     */
    public Object send(ConfirmPayload confirmPayload, Continuation continuation) {
        MutableSharedFlow input = getInput();
        Object emit = input.emit(confirmPayload, continuation);
        return emit == CoroutineIntrinsics.getCoroutineSuspended() ? emit : Unit.INSTANCE;
    }

    /**
     * Emits to the output flow, not input, and handles suspension the same way as send.
     */
    public Object receive(ConfirmPayload confirmPayload, Continuation continuation) {
        MutableSharedFlow output = getOutput();
        Object emit = output.emit(confirmPayload, continuation);
        return emit == CoroutineIntrinsics.getCoroutineSuspended() ? emit : Unit.INSTANCE;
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
