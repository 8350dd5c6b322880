package market

/** The event-row factory under the name its implementation declares. */
typealias ConfirmPayloadFactory = MarketFactory
