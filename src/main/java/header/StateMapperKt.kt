package header

import app.ui.state.RelayEmitter
import casino.header.CasinoHeaderFactory
import casino.header.StateMapper
import condition.action.RelayObserver

/** [StateMapper.create] under the names the casino service block gives its relays. */
fun StateMapper.create(relay: RelayEmitter, eventSink: RelayObserver): CasinoHeaderFactory = create(relay, eventSink)
