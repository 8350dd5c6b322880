/*
 * Emit contract in continuation-passing form, taking a RelayEvent and a Continuation and returning
 * an Object.
 */
package sdui.cache;

import kotlin.coroutines.Continuation;

public interface RelayEventEmitter {
	Object emit(RelayEvent relayEvent, Continuation continuation);
}
