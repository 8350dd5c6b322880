package core

/**
 * The bet slip's one semaphore, under the name the free-bet repository takes it.
 */
typealias BetslipSemaphore = app.concurrency.Semaphore
