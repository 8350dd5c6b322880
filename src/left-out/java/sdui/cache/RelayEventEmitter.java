package sdui.cache;

public interface RelayEventEmitter {
	/**
	 * Takes an explicit continuation argument; the Object result is untyped.
	 */
	Object emit(RelayEvent relayEvent, Z8.b_2 continuation);
}
