package relay

/** The opened bet's relay, under the name this package's users import. */
typealias DetailParamRelayEmitter = app.relay.DetailParamRelayEmitter
