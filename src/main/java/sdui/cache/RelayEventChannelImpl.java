/*
 * Relays RelayEvent values through one MutableSharedFlow: emit writes into it and flow hands out
 * that same flow for collection.
 */
package sdui.cache;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import kotlin.Unit;

public final class RelayEventChannelImpl implements RelayEventChannel {

	/**
	 * Replay 1, no extra buffer and DROP_OLDEST, so emit never suspends for lack of room, and a
	 * new collector first receives only the latest event.
	 */
	private final MutableSharedFlow sharedFlow = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST);

	@Override // sdui.cache.RelayEventEmitter
	public Object emit(RelayEvent relayEvent, Continuation continuation) {
		Object result = this.sharedFlow.emit(relayEvent, continuation);
		// The value from IntrinsicsKt.getCOROUTINE_SUSPENDED() is returned unchanged; any other result becomes Unit.
		return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
	}

	@Override // sdui.cache.RelayFlowProvider
	public Flow flow() {
		return this.sharedFlow;
	}
}
