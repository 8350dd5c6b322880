package detailparam

/** The opened bet's relay, under the name this package's users import. */
typealias DetailParamRelayObserver = app.relay.DetailParamRelayObserver
