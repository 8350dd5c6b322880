package app.dravenor.outcome

/**
 * The scope an outcome slot of a bet card draws in.
 */
interface OutcomeScope
