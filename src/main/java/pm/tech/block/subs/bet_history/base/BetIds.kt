package pm.tech.block.subs.bet_history.base

/** The bet's id as the server names it in the history, the cash-out offers and the relay: [Bet.localId]. */
val Bet.betId: String get() = localId

/** The event's id, as the scoreboards are keyed. */
val Bet.Event.eventId: String get() = id
