package app.dravenor.outcome

/**
 * The outcome that a bet card's outcome slot draws.
 */
interface OutcomeItem
