package sdui.cache;

import C9.A_2;
import C9.H_2;

import kotlin.Unit;

public final class RelayEventChannelImpl implements RelayEventChannel {

	private final A_2 sharedFlow = H_2.b(1, 0, B9.a_2.DROP_OLDEST, 2, null);

	@Override // sdui.cache.RelayEventEmitter
	public Object emit(RelayEvent relayEvent, Z8.b_2 continuation) {
		Object result = this.sharedFlow.emit(relayEvent, continuation);
		// The value from a9.b_2.f() is returned unchanged; any other result becomes Unit.
		return result == a9.b_2.f() ? result : Unit.a;
	}

	@Override // sdui.cache.RelayFlowProvider
	public C9.g_2 flow() {
		return this.sharedFlow;
	}
}
