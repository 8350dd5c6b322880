/*
 * Declares one factory method that returns a CasinoHeaderFactory for a given relay emitter and
 * observer.
 */
package casino.header;

import app.ui.state.RelayEmitter;

import condition.action.RelayObserver;

public interface StateMapper {
	public CasinoHeaderFactory create(RelayEmitter relay, RelayObserver relayObserv);
}
